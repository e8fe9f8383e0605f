// Stand-in for firebase-common-ktx's entry object (the served 21.0.0 no longer holds it): the
// receiver of the Kotlin extensions, such as Firebase.analytics.
package com.google.firebase.ktx

object Firebase
