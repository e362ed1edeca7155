/*
 * Sets up the application: initializes Prefs, wraps the base context with
 * BaseActivity.withDesignDensity, and keeps a static reference to itself, set in onCreate, that
 * get() returns and that is null before then.
 */
package com.elleto.dcposm

import android.app.Application
import android.content.Context
import com.elleto.dcposm.ui.BaseActivity

class App : Application() {
    override fun attachBaseContext(base: Context) {
        // Prefs is initialized before the base context is wrapped, so preferences can already be
        // read while attaching.
        Prefs.init(base)
        super.attachBaseContext(BaseActivity.withDesignDensity(base))
    }

    override fun onCreate() {
        super.onCreate()
        Prefs.init(this)
        self = this
    }

    /** 自定义 Dialog 等可通过它拿到按设计密度渲染的 Context */
    fun designContext(): Context = BaseActivity.withDesignDensity(this)

    companion object {
        private var self: App? = null

        @JvmStatic
        fun get(): App? = self
    }
}
