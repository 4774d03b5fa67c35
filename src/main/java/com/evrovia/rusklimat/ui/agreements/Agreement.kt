/*
 * Downloads the license agreement or privacy policy as a PDF through the system DownloadManager
 * and opens it in PdfRenderActivity once the download finishes. The URL comes from a
 * string-resource template filled with the server endpoint and the current app language key. The
 * file name is built from the app code, the agreement type and the language. A receiver registered
 * right after enqueueing matches the completion broadcast to the enqueued id, then looks up the
 * local file path.
 */
package com.evrovia.rusklimat.ui.agreements

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Environment
import com.evrovia.rusklimat.App
import com.evrovia.rusklimat.models.AgreementType
import com.evrovia.rusklimat.ui.pdf.PdfRenderActivity
import ru.rusklimat.ballu.R
import java.util.Locale

object Agreement {
    fun openAgreement(context: Context, type: AgreementType) {
        val server = context.getString(R.string.server_endpoint)
        val lang = context.getString(App.instance.appLanguage.appKeyResId)
        // The when is used as a value, so these two branches must cover every AgreementType.
        val url = when (type) {
            AgreementType.LICENSE_AGREEMENT -> {
                val licenceUrl = context.getString(R.string.licence_agreement_url)
                // The template takes the server endpoint first and the language key second as its
                // format arguments.
                String.format(licenceUrl, server, lang)
            }
            AgreementType.PRIVACY_POLICY -> {
                val privacyUrl = context.getString(R.string.privacy_policy_url)
                String.format(privacyUrl, server, lang)
            }
        }

        // Both parts are lowercased, so the name has the form
        // <app_code>_privacy_policy_<language>.pdf.
        val name = context.getString(R.string.app_code) + "_" +
                type.name.toLowerCase(Locale.getDefault()) + "_" +
                App.instance.appLanguage.name.toLowerCase(Locale.getDefault()) + ".pdf"

        val manager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        // The file goes to the app's own external files directory under Downloads, with the same
        // name for the same type and language.
        val request = DownloadManager.Request(Uri.parse(url))
                .setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, name)
                .setTitle(context.getString(R.string.app_name))
                .setDescription(context.getString(R.string.agreements))
                .setAllowedOverMetered(true)
                .setAllowedOverRoaming(true)

        // The returned id is the only link between this request and the completion broadcast
        // below.
        val enqueue = manager.enqueue(request)

        // Opens the downloaded PDF once the download manager reports completion
        val onComplete = object : BroadcastReceiver() {
            override fun onReceive(ctx: Context, intent: Intent) {
                // The receiver removes itself on the first broadcast it gets, so it runs at most
                // once.
                context.unregisterReceiver(this)
                val id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
                val action = intent.action
                if (enqueue == id && DownloadManager.ACTION_DOWNLOAD_COMPLETE == action) {
                    val query = DownloadManager.Query().setFilterById(id)
                    val data = manager.query(query)
                    // moveToFirst is false when the download has no row, and nothing is opened
                    // then.
                    if (data.moveToFirst()) {
                        val uri = data.getString(data.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))
                        if (uri != null) {
                            // The viewer gets the local URI as a string extra under "uri".
                            context.startActivity(
                                    Intent(context, PdfRenderActivity::class.java)
                                            .putExtra("uri", uri))
                        }
                    }
                    // The cursor is closed whether or not a row was found.
                    data.close()
                }
            }
        }
        // Registering after enqueue means only completions broadcast from this point on reach the
        // receiver.
        context.registerReceiver(onComplete, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
    }
}
