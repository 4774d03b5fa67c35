/*
 * Shows every AppLanguage as a single-choice list. When a row is tapped, it saves that language's
 * name in shared preferences, makes it the app language and closes. onCreate builds the adapter
 * with that callback, sets up the toolbar and list, and then marks the row of the current language
 * as checked.
 */
package com.evrovia.rusklimat.ui.language

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.evrovia.rusklimat.App
import com.evrovia.rusklimat.ui.base.BaseTcpActivity
import com.evrovia.rusklimat.utils.helpers.ToolbarHelper
import kotlinx.android.synthetic.main.activity_change_language.*
import ru.rusklimat.ballu.R

class ChangeLanguageActivity : BaseTcpActivity() {
    private lateinit var languagesAdapter: LanguagesAdapter

    override fun getContentResourcesId(): Int {
        return R.layout.activity_change_language
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // By the time this callback runs, the adapter has already moved its checked row, so finish
        // comes after the list has been asked to redraw both rows.
        languagesAdapter = LanguagesAdapter(
                mutableListOf(*AppLanguage.values()),
                onClickListener = {
                    // store the chosen language
                    App.instance.sharedHelper.apply {
                        // The constant's name, for example "SPANISH", is stored under the
                        // app_language key; apply writes the change asynchronously.
                        delete("app_language")
                        sharedPreferencesEditor.putString("app_language", it.name)
                        sharedPreferencesEditor.apply()
                    }
                    App.instance.appLanguage = it
                    logAnalytics(it)
                    finish()
                }
        )

        ToolbarHelper.setToolbarWithUpButton(this)
        title = null

        // setup languages recycler view
        languages_recycler_view.run {
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(DividerItemDecoration(context, (layoutManager as LinearLayoutManager).orientation))
            adapter = languagesAdapter
        }

        // The adapter's checkedPosition starts at 0, so this loop is what moves the check off
        // RUSSIAN when another language is active; if nothing matches, row 0 stays checked.
        val appLanguage = App.instance.appLanguage

        languagesAdapter.items.forEachIndexed { i, language ->
            if (language === appLanguage) {
                languagesAdapter.checkedPosition = i
                languagesAdapter.notifyItemChanged(i)
            }
        }
    }

    private fun logAnalytics(appLanguage: AppLanguage) {
        appLanguage.name
    }

    companion object {
        @JvmStatic
        fun getIntent(context: Context): Intent {
            return Intent(context, ChangeLanguageActivity::class.java)
        }
    }
}
