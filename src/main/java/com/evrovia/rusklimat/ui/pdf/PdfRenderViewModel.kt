/*
 * Renders a PDF one page at a time into bitmaps and publishes three LiveData values: the page
 * image, whether a previous page exists and whether a next page exists. init opens the file or
 * content URI and draws page 0. showPrevious, showNext, zoomIn and zoomOut each queue a redraw,
 * and onCleared queues the release of the page, the renderer and the descriptor. Every step that
 * touches the renderer goes through one executor, either a single background thread or inline on
 * the caller, so these steps run one at a time in call order. Results reach observers through
 * postValue.
 */
package com.evrovia.rusklimat.ui.pdf

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.util.DisplayMetrics
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.annimon.stream.Objects
import java.io.File
import java.io.IOException
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.math.sqrt

/**
 * Renders one page at a time of a PDF (a file or content URI, e.g. the agreement that
 * DownloadManager saved) with the platform PdfRenderer, for PdfRenderFragment's page and zoom
 * buttons.
 *
 * @param useInstantExecutor render on the calling thread instead of a background thread.
 */
class PdfRenderViewModel @JvmOverloads constructor(
    application: Application,
    useInstantExecutor: Boolean = false
) : AndroidViewModel(application) {

    /**
     * Null when rendering inline, so onCleared shuts down only a thread this class created.
     */
    private val backgroundExecutor: ExecutorService? =
        if (useInstantExecutor) null else Executors.newSingleThreadExecutor()
    /**
     * A single thread means the renderer, the open page, pageIndex and zoom are only touched by
     * one task at a time. This matters because PdfRenderer allows only one open page.
     */
    private val executor: Executor = backgroundExecutor ?: Executor { it.run() }

    private var fileDescriptor: ParcelFileDescriptor? = null
    private var pdfRenderer: PdfRenderer? = null
    private var currentPage: PdfRenderer.Page? = null
    private var densityDpi: Int = DisplayMetrics.DENSITY_DEFAULT
    private var pageIndex = 0
    private var zoom = 1f

    private val _pageBitmap = MutableLiveData<Bitmap>()
    val pageBitmap: LiveData<Bitmap> get() = _pageBitmap

    private val _previousEnabled = MutableLiveData<Boolean>()
    val previousEnabled: LiveData<Boolean> get() = _previousEnabled

    private val _nextEnabled = MutableLiveData<Boolean>()
    val nextEnabled: LiveData<Boolean> get() = _nextEnabled

    /** Opens the document and shows its first page. */
    fun init(uri: String, displayMetrics: DisplayMetrics) {
        densityDpi = displayMetrics.densityDpi
        // densityDpi is stored on the caller's thread before the task is queued. If opening fails,
        // pdfRenderer stays null and every later showPage returns at once.
        executor.execute {
            try {
                openRenderer(uri)
                showPage(0)
            } catch (e: IOException) {
                Objects.err(e)
            } catch (e: RuntimeException) {
                Objects.err(e)
            }
        }
    }

    /**
     * Past the first or last page, showPage rejects the index and nothing changes.
     */
    fun showPrevious() {
        executor.execute { showPage(pageIndex - 1) }
    }

    fun showNext() {
        executor.execute { showPage(pageIndex + 1) }
    }

    fun zoomIn() {
        executor.execute {
            // The bound is checked before stepping, so zoom can end one step past it. From 1 the
            // steps go 1.25, 1.5625 … 3.815, then 4.768.
            if (zoom < MAX_ZOOM) {
                zoom *= ZOOM_STEP
                showPage(pageIndex)
            }
        }
    }

    fun zoomOut() {
        executor.execute {
            // Steps go 1, 0.8, 0.64, 0.512, then 0.4096, after which zoomOut does nothing.
            if (zoom > MIN_ZOOM) {
                zoom /= ZOOM_STEP
                showPage(pageIndex)
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Queued on the same executor, so the close runs after any pending render. shutdown still
        // lets that queued task run.
        executor.execute { closeRenderer() }
        backgroundExecutor?.shutdown()
    }

    private fun openRenderer(uriString: String) {
        val uri = Uri.parse(uriString)
        // A missing scheme or file: opens the path directly, falling back to the whole string when
        // the path is null. Any other scheme goes through the ContentResolver, whose null result
        // becomes an IOException.
        val descriptor = when (uri.scheme) {
            null, "file" -> ParcelFileDescriptor.open(File(uri.path ?: uriString), ParcelFileDescriptor.MODE_READ_ONLY)
            else -> getApplication<Application>().contentResolver.openFileDescriptor(uri, "r")
        } ?: throw IOException("Cannot open $uriString")
        fileDescriptor = descriptor
        pdfRenderer = PdfRenderer(descriptor)
    }

    private fun closeRenderer() {
        // Order matters: PdfRenderer refuses to close while a page is still open, and the
        // descriptor is released last.
        currentPage?.close()
        currentPage = null
        pdfRenderer?.close()
        pdfRenderer = null
        fileDescriptor?.close()
        fileDescriptor = null
    }

    private fun showPage(index: Int) {
        val renderer = pdfRenderer ?: return
        // Out-of-range indexes are ignored, so pageIndex and the button states keep their last
        // values.
        if (index < 0 || index >= renderer.pageCount) return
        // PdfRenderer opens only one page at a time, so the previous page must be closed before
        // openPage.
        currentPage?.close()
        val page = renderer.openPage(index)
        currentPage = page
        pageIndex = index
        // Points are 1/72 inch: the page is drawn at the screen's density times the zoom, with no
        // more pixels than MAX_BITMAP_PIXELS.
        val scale = minOf(densityDpi / 72f * zoom, sqrt(MAX_BITMAP_PIXELS / (page.width.toFloat() * page.height)))
        // At 480 dpi and zoom 1, an A4 page of 595×842 points gets scale min(6.67, 7.23) = 6.67,
        // giving a 3966×5613 bitmap. At zoom 1.25 the cap of 7.23 wins and the bitmap is about
        // 4304×6090. coerceAtLeast(1) keeps createBitmap from getting a zero size.
        val bitmap = Bitmap.createBitmap(
            (page.width * scale).toInt().coerceAtLeast(1),
            (page.height * scale).toInt().coerceAtLeast(1),
            Bitmap.Config.ARGB_8888
        )
        // A new ARGB_8888 bitmap is transparent, and render draws only the page content onto it.
        bitmap.eraseColor(Color.WHITE)
        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
        // postValue, because this may run on the background thread.
        _pageBitmap.postValue(bitmap)
        _previousEnabled.postValue(index > 0)
        _nextEnabled.postValue(index + 1 < renderer.pageCount)
    }

    companion object {
        private const val ZOOM_STEP = 1.25f
        private const val MIN_ZOOM = 0.5f
        private const val MAX_ZOOM = 4f
        // A Canvas draws no bitmap over 100 MB; ARGB_8888 takes 4 bytes a pixel.
        private const val MAX_BITMAP_PIXELS = 100f * 1024 * 1024 / 4
    }
}
