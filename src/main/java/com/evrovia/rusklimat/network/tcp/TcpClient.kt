package com.evrovia.rusklimat.network.tcp

import android.text.TextUtils

import com.annimon.stream.Objects

import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.io.PrintWriter
import java.net.InetAddress
import java.net.Socket
import java.net.SocketException

/**
 * Представляет экземпляр подключения к серверу
 */
class TcpClient
(private var onMessageReceivedListener: OnMessageReceivedListener?) {

    // Volatile so the receiving thread sees changes to run made by the thread that called start.
    @Volatile
    internal var run = false

    internal var bufferOutWriter: PrintWriter? = null
    internal var bufferInReader: BufferedReader? = null
    private var socket: Socket? = null

    /**
     * Интерфейс для взаимодействия с внешним наблюдателем
     */
    interface OnMessageReceivedListener {

        /**
         * Когда приходит новое сообщение
         * @param message полученное сообщение из потока
         */
        fun onMessageReceived(message: String)

    }

    /**
     * Отправка сообщения
     * @param message сообщение для отправки через сокет
     */
    fun sendMessage(message: String) {
        // Locks on the client, like start, so a write never overlaps setting up the streams.
        synchronized(this) {
            if (TextUtils.isEmpty(message)) {
                return
            }

            val out = bufferOutWriter
            // With no writer, or one in an error state, the message is dropped silently.
            // checkError also flushes.
            if (out == null || out.checkError()) {
                return
            }

            out.println(message + "\r\n")
            out.flush()
        }
    }

    /**
     * Запуск клиента
     * @param server адрес TCP-сервера
     * @param port порт TCP-сервера
     */
    fun start(server: String, port: Int): Boolean {
        synchronized(this) {
            // A second start while running reports success without reconnecting, even if the
            // address or port differ.
            if (run) {
                Objects.debug("$TAG\nTCP client: it's working now ...")
                return true
            }

            Objects.debug("$TAG\nStarting...")
            try {
                val serverAddr = InetAddress.getByName(server)

                Objects.debug("$TAG\nConnecting to \"$serverAddr\"")

                socket = Socket(serverAddr, port)
                bufferOutWriter = PrintWriter(BufferedWriter(OutputStreamWriter(socket!!.getOutputStream())))
                bufferInReader = BufferedReader(InputStreamReader(socket!!.getInputStream()))

                // поток приема проверяет флаг сразу после запуска
                run = true

                MessagesThread(socket!!).start()

            } catch (e: Exception) {
                Objects.err("$TAG\n${e.message}")
                e.printStackTrace()

                // Any failure, including name lookup or connect, clears both streams and returns
                // false.
                bufferOutWriter?.flush()
                bufferInReader = null
                bufferOutWriter = null
                try {
                    socket?.close()
                } catch (ce: Exception) {
                    Objects.err("$TAG\n${ce.message}")
                }
                socket = null
                return false
            }

            return true
        }
    }

    /**
     * Поток приема сообщений от сервера
     */
    private inner class MessagesThread(private val ownSocket: Socket) : Thread() {

        /**
         * Принимает сообщения от сервера
         */
        override fun run() {
            try {
                // Reads lines until run is cleared. A null line means the stream has ended, and
                // reading stops.
                while (run) {
                    val serverMessage = bufferInReader?.readLine() ?: break
                    if (serverMessage != null) {
                        // The listener is called on this receiving thread, not on the thread that
                        // started the client.
                        onMessageReceivedListener?.onMessageReceived(serverMessage)
                    }
                }
            } catch (e: SocketException) {
                Objects.err("$TAG\n${e.message}")
                e.printStackTrace()
            } finally {
                synchronized(this@TcpClient) {
                    try {
                        ownSocket.close()
                    } catch (ce: Exception) {
                        Objects.err("$TAG\n${ce.message}")
                    }
                    // A reconnect may already have opened a newer socket, which stays running.
                    if (socket === ownSocket) run = false
                }
            }

        }
    }

    companion object {
        private const val TAG = "--- TCP --->"
    }
}
