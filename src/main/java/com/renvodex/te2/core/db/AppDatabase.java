package com.renvodex.te2.core.db;

/** The app's own database, handed by the app's start to the modules that keep data in it. */
public abstract class AppDatabase {
}
