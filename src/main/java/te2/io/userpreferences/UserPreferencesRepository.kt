package te2.io.userpreferences

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.renvodex.te2.core.auth.AuthInterceptor
import com.renvodex.te2.core.network.BasicAuthenticationInterceptor
import com.renvodex.te2.core.network.SharedOkHttpClient
import java.util.concurrent.ConcurrentHashMap
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import te2.io.userpreferences.model.PreferenceQuestion

/**
 * The signed-in user's preferences: the questions of each venue and the user's answers, from the
 * app server, kept in memory and in a file so that a new start shows them at once.
 */
object UserPreferencesRepository {
    private const val FILE_NAME = "UserPreferencesCache"
    private const val KEY_QUESTIONS = "questions"
    private const val KEY_ANSWERS = "answers"

    class Answers(val answers: Map<String, List<String>> = emptyMap())
    class PostedAnswers(val venueId: String, val answers: Map<String, List<String>>)

    internal interface PreferencesService {
        @GET("venues/{venueId}/preferences/questions")
        suspend fun getQuestions(@Path("venueId") venueId: String, @Query("entitlements") entitlements: Boolean): List<PreferenceQuestion>

        @GET("preferences/answers")
        suspend fun getAnswers(): Answers

        @PUT("preferences/answers")
        suspend fun putAnswers(@Body answers: PostedAnswers): Answers
    }

    private val gson = Gson()
    private val questions = ConcurrentHashMap<String, List<PreferenceQuestion>>()
    private val answers = ConcurrentHashMap<String, List<String>>()
    private var hasEntitlements = false

    private val service: PreferencesService by lazy {
        val settings = UserPreferencesModule.baseModuleConfig
        val client = SharedOkHttpClient.getNewOkHttpClientBuilder()
            .addInterceptor(
                BasicAuthenticationInterceptor(
                    settings.appUserId, settings.username, settings.password, settings.appId, settings.contentVersion
                )
            )
            .addInterceptor(AuthInterceptor(UserPreferencesModule.authManager))
            .build()
        Retrofit.Builder()
            .baseUrl(settings.baseUrl)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .client(client)
            .build()
            .create(PreferencesService::class.java)
    }

    val isUserSignedIn: Boolean
        get() = UserPreferencesModule.isInitialized && UserPreferencesModule.authManager.isUserSignedIn()

    /** Guests holding passes (entitlements) are also asked the pass holders' questions. */
    fun setHasEntitlements(hasEntitlements: Boolean) {
        this.hasEntitlements = hasEntitlements
    }

    fun getQuestions(venueId: String): List<PreferenceQuestion> = questions[venueId].orEmpty()

    fun getAnswers(questionId: String): List<String> = answers[questionId].orEmpty()

    /** The venue's required questions that have no answer yet. */
    fun getMissingQuestions(venueId: String): List<PreferenceQuestion> =
        getQuestions(venueId).filter { it.required && getAnswers(it.id).isEmpty() }

    /** Fetches the venue's questions and the user's answers, and keeps both. */
    suspend fun load(venueId: String) {
        questions[venueId] = service.getQuestions(venueId, hasEntitlements)
        answers.clear()
        answers.putAll(service.getAnswers().answers)
        saveCache()
    }

    /** Sends the answers of some questions; the server's full answer set replaces the kept one. */
    suspend fun postAnswers(venueId: String, changed: Map<String, List<String>>) {
        val saved = service.putAnswers(PostedAnswers(venueId, changed))
        answers.clear()
        answers.putAll(saved.answers)
        saveCache()
    }

    /** Loads again every venue whose questions are kept. */
    suspend fun refreshCache() {
        questions.keys.toList().forEach { load(it) }
    }

    /** Reads what the last run kept; false when there is nothing. */
    fun loadCache(context: Context): Boolean {
        val preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
        val keptQuestions = preferences.getString(KEY_QUESTIONS, null) ?: return false
        questions.putAll(gson.fromJson<Map<String, List<PreferenceQuestion>>>(keptQuestions,
            object : TypeToken<Map<String, List<PreferenceQuestion>>>() {}.type))
        preferences.getString(KEY_ANSWERS, null)?.let {
            answers.putAll(gson.fromJson<Map<String, List<String>>>(it, object : TypeToken<Map<String, List<String>>>() {}.type))
        }
        return true
    }

    private fun saveCache() {
        if (!UserPreferencesModule.isInitialized) return
        UserPreferencesModule.application.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit()
            .putString(KEY_QUESTIONS, gson.toJson(HashMap(questions)))
            .putString(KEY_ANSWERS, gson.toJson(HashMap(answers)))
            .apply()
    }

    /** Forgets the user's answers and questions, in memory and in the file (on sign-out). */
    fun clearCache() {
        questions.clear()
        answers.clear()
        if (UserPreferencesModule.isInitialized) {
            UserPreferencesModule.application.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().clear().apply()
        }
    }
}
