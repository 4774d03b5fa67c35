/*
 * Keeps one TCP connection to a server on a private HandlerThread, checks and decrypts each
 * incoming line, turns it into a TcpCommand, updates the device and calendar lists in AppSession,
 * and passes whatever it doesn't handle itself to a single listener. Connect, close, send and
 * teardown are Message codes handled by ServiceHandler, while reconnect, ping and calendar-slot
 * retries are Runnables that re-post themselves on separate Handlers sharing the same looper, so
 * all of them run in order on that one thread. The handshake goes like this: a server "ask" marks
 * the connection and sends the token, and the "token" reply notifies the listener, requests
 * calendar slots and starts pinging. The service instance is the lock that guards the connected
 * flag and the tcpClient buffers. onCreate must run before connect, and onDestroy queues CLOSE
 * before CLEAR.
 */
package com.evrovia.rusklimat.network.tcp

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.Base64
import com.annimon.stream.debug

import com.evrovia.rusklimat.App
import com.evrovia.rusklimat.AppSession
import com.evrovia.rusklimat.network.models.devices.Device
import com.evrovia.rusklimat.network.models.devices.calendar.Calendar
import com.evrovia.rusklimat.network.models.tcp.TcpCommand
import com.evrovia.rusklimat.network.models.tcp.TcpCommandType
import com.evrovia.rusklimat.network.models.tcp.request.GetCalendarSlotsTcpRequest
import com.evrovia.rusklimat.network.models.tcp.request.TokenTcpRequest
import com.evrovia.rusklimat.network.models.tcp.response.BaseTcpResponse
import com.evrovia.rusklimat.network.models.tcp.response.ChangeCalendarSlotsTcpResponse
import com.evrovia.rusklimat.network.models.tcp.response.ChangeDeviceTcpResponse
import com.evrovia.rusklimat.network.models.tcp.response.DeleteDeviceTcpResponse
import com.evrovia.rusklimat.network.models.tcp.response.GetCalendarSlotsTcpResponse
import com.evrovia.rusklimat.network.models.tcp.response.GetDeviceStatisticTcpResponse
import com.evrovia.rusklimat.network.models.tcp.response.GetDevicesTcpResponse
import com.evrovia.rusklimat.network.models.tcp.response.NewDeviceTcpResponse
import com.evrovia.rusklimat.network.models.tcp.response.SetCalendarSlotTcpResponse
import com.evrovia.rusklimat.network.models.tcp.response.UpdateDeviceTcpResponse
import com.evrovia.rusklimat.network.models.tcp.response.WaitingDeviceTcpResponse
import com.evrovia.rusklimat.utils.helpers.SharedHelper

import java.io.UnsupportedEncodingException
import java.security.GeneralSecurityException
import java.security.MessageDigest
import java.util.Arrays
import java.util.Locale

import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class TcpService : Service() {

    private lateinit var sharedHelper: SharedHelper
    private val binder = LocalBinder()

    /**
     * Null before onCreate and after CLEAR, so every call made through ?. on it then does nothing.
     */
    internal var serviceHandler: Handler? = null
    /**
     * These four Handlers share serviceLooper with serviceHandler, so their tasks and its messages
     * interleave on one thread in posting order. Each is nulled by CLEAR, which stops the
     * self-reposting tasks.
     */
    private var reconnectHandler: Handler? = null
    private var pingHandler: Handler? = null
    private var syncParamsHandler: Handler? = null
    private var calendarSlotsHandler: Handler? = null
    internal var onTcpCommunicationListener: OnTcpCommunicationListener? = null
    private lateinit var tcpClient: TcpClient
    private lateinit var serviceLooper: Looper
    private var url: String? = null
    private var port: Int? = null

    /**
     * Read from other threads but written on the service thread. It is set true only by an "ask"
     * message and set false only by CLOSE or by PingTask giving up.
     */
    @Volatile
    internal var connected = false

    /**
     * Send times of the PINGs that haven't been answered yet. A PONG empties it, and PingTask
     * tears the connection down once it holds 3 entries.
     */
    private lateinit var pings: ArrayList<Long>

    fun setOnTcpCommunicationListener(listener: OnTcpCommunicationListener?) {
        this.onTcpCommunicationListener = listener
    }

    /**
     * Stores the address before queuing CONNECT, because the handler and ReconnectTask read these
     * fields, not the bundle. If either argument is null the call does nothing.
     */
    fun connect(url: String?, port: Int?) {
        if (url != null && port != null) {
            this.url = url
            this.port = port
            serviceHandler?.let {
                val msg = Message.obtain().apply {
                    what = CONNECT
                    data = Bundle().apply {
                        putString("url", url)
                        putInt("port", port)
                    }
                }
                it.sendMessage(msg)
            }
            // CONNECT is only queued at this point, so this reflects a connection made earlier. A
            // listener attached late still hears onTcpConnected without waiting for a new
            // handshake.
            if (connected) {
                onTcpCommunicationListener?.onTcpConnected()
            }
        }
    }

    /**
     * The first attempt runs 5 s later, and RequestCalendarSlotsTask keeps retrying every 5 s
     * until connected is true.
     */
    fun requestCalendarSlots(calendarId: String?) {
        calendarSlotsHandler?.postDelayed(RequestCalendarSlotsTask(this, calendarId), 5000)
    }

    override fun onBind(intent: Intent?): IBinder? {
        return binder
    }

    override fun onCreate() {
        super.onCreate()
        // The timestamp in the thread name keeps the threads of successive service instances
        // apart.
        val thread = HandlerThread("TcpService[${System.currentTimeMillis()}]")
        thread.start()
        sharedHelper = App.instance.sharedHelper
        serviceLooper = thread.looper
        serviceHandler = ServiceHandler(serviceLooper)
        reconnectHandler = Handler(serviceLooper)
        pingHandler = Handler(serviceLooper)
        syncParamsHandler = Handler(serviceLooper)
        calendarSlotsHandler = Handler(serviceLooper)
        pings = ArrayList()
        tcpClient = TcpClient(OnMessageReceivedListener())
    }

    /**
     * The listener is cleared first so no callbacks reach a client during teardown. CLOSE is
     * queued before CLEAR because quitting the looper drops any messages still pending.
     */
    override fun onDestroy() {
        debug("--- TCP --->\n--- TcpService destroyed ---")
        onTcpCommunicationListener = null
        serviceHandler?.sendEmptyMessage(CLOSE)
        serviceHandler?.sendEmptyMessage(CLEAR)
        super.onDestroy()
    }

    /**
     * Unlike the SEND message, the text goes to tcpClient exactly as given, without encrypt. It is
     * dropped silently while not connected. The handshake token and PING use this path.
     */
    fun sendMessageThroughTcp(message: String) {
        synchronized(this@TcpService) {
            if (connected) {
                debug("--- TCP --->\nSend: $message")
                tcpClient.sendMessage(message)
            }
        }
    }

    /**
     * Gives a client bound in the same process a direct reference to the service instance.
     */
    inner class LocalBinder : Binder() {
        val service: TcpService get() = this@TcpService
    }

    inner class OnMessageReceivedListener : TcpClient.OnMessageReceivedListener {
        override fun onMessageReceived(message: String) {
            // The key is read again for every line, so a changed key applies from the next message
            // on.
            val enc_key = sharedHelper.sharedPreferences.getString("enc_key", null)
            var decrypted: String? = ""
            // The last 32 characters must be the hex MD5 of the rest. For example, a 56-character
            // line splits into 24 characters of Base64 and a 32-character digest, and it is
            // decrypted only when MD5 of those 24 characters equals the tail.
            if (!TextUtils.isEmpty(message) && !TextUtils.isEmpty(enc_key) && message!!.length >= 32) {
                val md5_ref = message.substring(message.length - 32)
                val msg = message.substring(0, message.length - 32)
                val md5_check = MD5(msg)
                if (md5_check == md5_ref) {
                    try {
                        val sha384 = MessageDigest.getInstance("SHA384")
                        val sha384_digest = sha384.digest(enc_key!!.toByteArray(charset("UTF-8")))
                        val iv = Arrays.copyOfRange(sha384_digest, 32, 32 + 16)
                        val key = Arrays.copyOfRange(sha384_digest, 0, 32)
                        val encrypted = message.substring(0, message.length - 32)
                        val cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")
                        val iv_spec = IvParameterSpec(iv)
                        val key_spec = SecretKeySpec(key, "AES")
                        cipher.init(Cipher.DECRYPT_MODE, key_spec, iv_spec)
                        // The plaintext bytes become a String in the platform default charset. If
                        // either exception is caught, decrypted stays empty.
                        decrypted = String(cipher.doFinal(Base64.decode(encrypted, Base64.DEFAULT)))
                    } catch (e: GeneralSecurityException) {
                        e.printStackTrace()
                    } catch (e: UnsupportedEncodingException) {
                        e.printStackTrace()
                    }
                }
            }
            // A missing key, a line shorter than 32 characters, a digest mismatch, a failed
            // decryption or an empty plaintext all lead here, so the raw line is parsed as it
            // came.
            if (TextUtils.isEmpty(decrypted)) {
                decrypted = message
            }
            debug("--- TCP --->\nNew message: $decrypted")
            // A PING or PONG prefix in any letter case becomes PONG, text starting with "{" is
            // parsed as JSON, and anything else gives null and is dropped.
            val command: TcpCommand? = when {
                // A PING from the server is also treated as PONG, so it too resets the
                // unanswered-ping count.
                decrypted?.toLowerCase(Locale.getDefault())
                    ?.startsWith("PING".toLowerCase(Locale.getDefault())) == true ||
                        decrypted?.toLowerCase(Locale.getDefault())
                            ?.startsWith("pong".toLowerCase(Locale.getDefault())) == true -> {
                    TcpCommand(commandType = TcpCommandType.PONG)
                }
                decrypted?.startsWith("{") == true -> {
                    // The first parse only reads the command name, id and result flag. Each branch
                    // below then parses the same text again into its specific response class.
                    val response = TcpWorker.gson.fromJson(decrypted, BaseTcpResponse::class.java)
                    if (response != null) {
                        // For a command name not matched below, commandType stays unset and the
                        // command reaches the listener through the else branch further down.
                        val tcpCommand = TcpCommand(response.commandId, null, response.hasResult())
                        when (response.command) {
                            "deviceAdded" -> {
                                tcpCommand.commandType = TcpCommandType.NEW_DEVICE
                                val newDeviceResponse: NewDeviceTcpResponse =
                                    TcpWorker.gson.fromJson(decrypted, NewDeviceTcpResponse::class.java)
                                if (newDeviceResponse.device != null) {
                                    AppSession.getInstance().devices.add(newDeviceResponse.device)
                                }
                            }
                            "deviceDelete" -> {
                                tcpCommand.commandType = TcpCommandType.DELETE_DEVICE
                                val deleteDeviceResponse: DeleteDeviceTcpResponse =
                                    TcpWorker.gson.fromJson(decrypted, DeleteDeviceTcpResponse::class.java)
                                val device = deleteDeviceResponse.device
                                if (device != null) {
                                    // List removal matches by Device.equals, so the entry removed
                                    // is whichever one equals the parsed device.
                                    AppSession.getInstance().devices.remove(device)
                                }
                            }
                            "putDevice" -> {
                                tcpCommand.commandType = TcpCommandType.ADD_DEVICE
                            }
                            "deviceUpdate" -> {
                                tcpCommand.commandType = TcpCommandType.UPDATE_DEVICE
                                val updateDeviceResponse: UpdateDeviceTcpResponse =
                                    TcpWorker.gson.fromJson(decrypted, UpdateDeviceTcpResponse::class.java)
                                val updateDevice = updateDeviceResponse.updateDevice
                                if (updateDevice != null) {
                                    val devices: List<Device> = AppSession.getInstance().devices
                                    val uid: String = updateDevice.uid
                                    // Only the room is copied from the update. Removing and adding
                                    // the stored object moves it to the end of the list.
                                    val device = devices.firstOrNull {
                                        it.uid == uid && Device::class.java.isAssignableFrom(it.javaClass)
                                    }
                                    if (device != null) {
                                        device.room = updateDevice.room
                                        AppSession.getInstance().devices.remove(device)
                                        AppSession.getInstance().devices.add(device)
                                    }
                                }
                            }
                            "changeTimeSlots" -> {
                                tcpCommand.commandType = TcpCommandType.CHANGE_CALENDAR_TIME_SLOT
                                val changeSlotsResponse: ChangeCalendarSlotsTcpResponse =
                                    TcpWorker.gson.fromJson(decrypted, ChangeCalendarSlotsTcpResponse::class.java)
                                // The CHANGE_CALENDAR_TIME_SLOT branch below reads this data to
                                // refetch slots for its calendarId.
                                tcpCommand.data = changeSlotsResponse.data
                            }
                            "ask" -> {
                                tcpCommand.commandType = TcpCommandType.ASK
                            }
                            "getTimeSlots" -> {
                                tcpCommand.commandType = TcpCommandType.GET_CALENDAR_TIME_SLOTS
                                val calendarSlotsResponse: GetCalendarSlotsTcpResponse =
                                    TcpWorker.gson.fromJson(decrypted, GetCalendarSlotsTcpResponse::class.java)
                                // A response without calendars clears the session calendars
                                // instead of keeping the old ones. The swap is made while holding
                                // the session lock.
                                val calendars = calendarSlotsResponse.calendars ?: ArrayList<Calendar>()
                                val session = AppSession.getInstance()
                                synchronized(session) {
                                    session.calendars = calendars
                                }
                            }
                            "token" -> {
                                tcpCommand.commandType = TcpCommandType.TOKEN
                            }
                            "changedDeviceParams" -> {
                                tcpCommand.commandType = TcpCommandType.CHANGE_DEVICE
                                val changeDeviceResponse: ChangeDeviceTcpResponse =
                                    TcpWorker.gson.fromJson(decrypted, ChangeDeviceTcpResponse::class.java)
                                val device = changeDeviceResponse.device
                                if (device != null) {
                                    // Remove then add replaces the stored entry with the freshly
                                    // parsed object and puts it last.
                                    AppSession.getInstance().devices.remove(device)
                                    AppSession.getInstance().devices.add(device)
                                }
                            }
                            "getDeviceStat" -> {
                                tcpCommand.commandType = TcpCommandType.GET_DEVICE_STATISTIC
                                val statisticResponse: GetDeviceStatisticTcpResponse =
                                    TcpWorker.gson.fromJson(decrypted, GetDeviceStatisticTcpResponse::class.java)
                                tcpCommand.data = statisticResponse.result
                            }
                            "getDeviceParams" -> {
                                tcpCommand.commandType = TcpCommandType.GET_DEVICE
                                val devicesResponse: GetDevicesTcpResponse =
                                    TcpWorker.gson.fromJson(decrypted, GetDevicesTcpResponse::class.java)
                                // A missing or empty devices list keeps the previous session
                                // devices. Waiting and invalid devices are replaced whenever
                                // present, even when the new list is empty.
                                if (devicesResponse.devices != null && devicesResponse.devices.isNotEmpty()) {
                                    val session = AppSession.getInstance()
                                    synchronized(session) {
                                        session.devices = devicesResponse.devices
                                    }
                                }
                                if (devicesResponse.waitingDevices != null) {
                                    AppSession.getInstance().setWaitingDevices(devicesResponse.waitingDevices)
                                }
                                if (devicesResponse.invalidDevices != null) {
                                    AppSession.getInstance().setInvalidDevices(devicesResponse.invalidDevices)
                                }
                            }
                            "deviceAvaiting" -> {
                                tcpCommand.commandType = TcpCommandType.WAITING_DEVICE
                                val waitingResponse: WaitingDeviceTcpResponse =
                                    TcpWorker.gson.fromJson(decrypted, WaitingDeviceTcpResponse::class.java)
                                if (waitingResponse.data != null && waitingResponse.data.waitingDevices != null) {
                                    AppSession.getInstance().setWaitingDevices(waitingResponse.data.waitingDevices)
                                }
                            }
                            "SetTimeSlot" -> {
                                tcpCommand.commandType = TcpCommandType.ADD_CALENDAR
                                val setSlotResponse: SetCalendarSlotTcpResponse =
                                    TcpWorker.gson.fromJson(decrypted, SetCalendarSlotTcpResponse::class.java)
                                tcpCommand.data = setSlotResponse.result
                            }
                            "setDefaultDeviceParams" -> {
                                tcpCommand.commandType = TcpCommandType.SET_DEFAULT_DEVICE_PARAMS
                            }
                        }
                        tcpCommand
                    } else {
                        // JSON that gson maps to null still yields a command without a type,
                        // carrying the raw text for the listener.
                        TcpCommand(data = decrypted)
                    }
                }
                else -> null
            }
            // ASK, TOKEN, CHANGE_CALENDAR_TIME_SLOT and PONG are handled here and never reach the
            // listener. Every other type, including an unset one, is forwarded.
            if (command != null) {
                when (command.commandType) {
                    TcpCommandType.ASK -> {
                        // connected must be true before the token goes out, because
                        // sendMessageThroughTcp drops messages while disconnected.
                        connected = true
                        val request = TokenTcpRequest(
                            sharedHelper.token,
                            getString(App.instance.appLanguage.appKeyResId)
                        )
                        sendMessageThroughTcp(request.asJsonString())
                    }
                    TcpCommandType.TOKEN -> {
                        onTcpCommunicationListener?.onTcpConnected()
                        // A null calendarId is sent 5 s later, once the session is authorised.
                        requestCalendarSlots(null)

                        // The first ping goes out 5 s after the token, and each PingTask schedules
                        // the next one.
                        pingHandler?.postDelayed(PingTask(this@TcpService), 5000)

                        syncParamsHandler?.postDelayed(object : Runnable {
                            override fun run() {
                                // Parameter synchronization does nothing yet
                                if (connected) {
                                }
                            }
                        }, 10000)
                    }
                    // A slot change for a calendar triggers a refetch of that calendar's slots 5 s
                    // later. Without a calendarId nothing happens.
                    TcpCommandType.CHANGE_CALENDAR_TIME_SLOT -> {
                        (command.data as? ChangeCalendarSlotsTcpResponse.Data)?.calendarId?.let {
                            requestCalendarSlots(it)
                        }
                    }
                    TcpCommandType.PONG -> {
                        pings.clear()
                    }
                    else -> {
                        onTcpCommunicationListener?.onTcpCommandReceived(command)
                    }
                }
            }
        }
    }

    /**
     * Runs on serviceLooper, so connect, close, send and clear never overlap one another or the
     * Runnable tasks.
     */
    inner class ServiceHandler(looper: Looper) : Handler(looper) {

        override fun handleMessage(msg: Message) {
            when (msg.what) {
                CONNECT -> {
                    // The bundle only has to exist. The address used is whatever the fields hold
                    // when the message is handled.
                    if (msg.data != null) {
                        synchronized(this@TcpService) {
                            if (url != null && port != null) {
                                // When start fails, the thread sleeps 3 s, blocking everything
                                // else queued on the looper, and ReconnectTask follows 5 s later,
                                // roughly 8 s in all.
                                if (!tcpClient.start(url!!, port!!)) {
                                    Thread.sleep(3000)
                                    reconnectHandler?.postDelayed(ReconnectTask(this@TcpService), 5000)
                                }
                            }
                        }
                    }
                }
                CLOSE -> {
                    synchronized(this@TcpService) {
                        // The locks are taken service first, then tcpClient, the same order
                        // PingTask uses.
                        synchronized(tcpClient) {
                            tcpClient.run = false
                            tcpClient.bufferOutWriter?.close()
                            tcpClient.bufferInReader = null
                            tcpClient.bufferOutWriter = null
                            debug("--- TCP --->\nConnection was closed.")
                        }
                        connected = false
                    }
                    // Clearing the address makes a pending ReconnectTask stop re-posting itself.
                    synchronized(this@TcpService) {
                        url= null
                        port = null
                    }
                }
                // Unlike sendMessageThroughTcp, this path runs the text through encrypt with the
                // stored key before sending.
                SEND -> {
                    val message = msg.data.getString("message")
                    if (message != null) {
                        synchronized(this@TcpService) {
                            if (connected) {
                                debug("--- TCP --->\nSend: $message")
                                val encrypted = message.encrypt(sharedHelper.sharedPreferences.getString("enc_key", null))
                                tcpClient.sendMessage(encrypted)
                            }
                        }
                    }
                }
                // Looper.quit discards pending messages and posted tasks. Nulling the handlers
                // turns any later ?. post into a no-op.
                CLEAR -> {
                    serviceLooper.quit()
                    serviceHandler = null
                    reconnectHandler = null
                    pingHandler = null
                    syncParamsHandler = null
                    calendarSlotsHandler = null
                }
            }
        }
    }


    /**
     * Retries only while disconnected and an address is known. It notifies onTcpDisconnected on
     * every attempt and re-posts itself every 5 s whatever start returns; once an "ask" sets
     * connected, or CLOSE clears the address, the next run does nothing.
     */
    class ReconnectTask(private val service: TcpService) : Runnable {
        override fun run() {
            if (!service.connected) {
                if (service.url != null && service.port != null) {
                    debug("--- TCP --->\nReconnect")
                    service.onTcpCommunicationListener?.onTcpDisconnected()
                    synchronized(service) {
                        // Checked again under the lock because CLOSE may have cleared the address
                        // since the outer check.
                        if (service.url != null && service.port != null) {
                            if (!service.tcpClient.start(service.url!!, service.port!!)) {
                                Thread.sleep(3000)
                            }
                        }
                    }
                    service.reconnectHandler?.postDelayed(ReconnectTask(service), 5000)
                }
            }
        }
    }

    /**
     * A keepalive. Without replies it runs 5 s after the token (0 to 1 entry), then at 10 s (2
     * entries) and 15 s (3 entries), and at 20 s it finds 3 and closes. Any PONG resets the count.
     */
    class PingTask(private val service: TcpService) : Runnable {
        override fun run() {
            debug("--- TCP --->\nping data [pings = ${service.pings.size}]")
            if (service.connected && service.pings.size < 3) {
                service.pings.add(System.currentTimeMillis())
                service.sendMessageThroughTcp("PING")
                service.pingHandler?.postDelayed(PingTask(service), 5000)
            } else {
                service.pings.clear()
                synchronized(service) {
                    synchronized(service.tcpClient) {
                        service.tcpClient.run = false
                        service.tcpClient.bufferOutWriter?.flush()
                        service.tcpClient.bufferInReader = null
                        service.tcpClient.bufferOutWriter = null
                        debug("--- TCP --->\nConnection was closed.")
                    }
                    // Unlike CLOSE, url and port are kept, so the ReconnectTask posted next
                    // targets the same server.
                    service.connected = false
                }
                service.reconnectHandler?.postDelayed(ReconnectTask(service), 5000)
            }
        }
    }

    /**
     * Sends a single request once connected. Until then it re-posts itself every 5 s for as long
     * as calendarSlotsHandler exists.
     */
    class RequestCalendarSlotsTask(private val service: TcpService, private val calendarId: String?) : Runnable {
        override fun run() {
            if (service.connected) {
                val request = GetCalendarSlotsTcpRequest(
                    calendarId,
                    service.getString(App.instance.appLanguage.appKeyResId)
                )
                val message = request.asJsonString()
                // connected is checked again under the lock because PingTask or CLOSE may have
                // dropped it after the first check.
                synchronized(service) {
                    if (service.connected) {
                        debug("--- TCP --->\nSend: $message")
                        // Encrypted the same way as a SEND message.
                        val encrypted = message.encrypt(service.sharedHelper.sharedPreferences.getString("enc_key", null))
                        service.tcpClient.sendMessage(encrypted)
                    }
                }
            } else {
                service.calendarSlotsHandler?.postDelayed(
                    RequestCalendarSlotsTask(service, calendarId), 5000
                )
            }
        }
    }

    /**
     * Message codes read by ServiceHandler.handleMessage.
     */
    companion object {
        const val CONNECT = 1
        const val SEND = 2
        const val CLOSE = 3
        const val CLEAR = 4
    }
}

/**
 * Inverse of OnMessageReceivedListener's decryption: Base64 (one line, NO_WRAP) of the
 * AES/CBC/PKCS7 ciphertext of the UTF-8 text, with d = SHA-384(UTF-8 enc key), key = d[0..32) and
 * IV = d[32..48), followed by the lowercase hex MD5 of that Base64 text. With an empty key the
 * text goes as it is, as the receiving side then reads lines raw; if encryption fails, likewise.
 */
fun String.encrypt(encKey: String?): String {
    if (TextUtils.isEmpty(encKey)) {
        return this
    }
    return try {
        val sha384 = MessageDigest.getInstance("SHA384")
        val sha384_digest = sha384.digest(encKey!!.toByteArray(charset("UTF-8")))
        val iv = Arrays.copyOfRange(sha384_digest, 32, 32 + 16)
        val key = Arrays.copyOfRange(sha384_digest, 0, 32)
        val cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES"), IvParameterSpec(iv))
        val encrypted = Base64.encodeToString(cipher.doFinal(this.toByteArray(charset("UTF-8"))), Base64.NO_WRAP)
        // For "PING" the 4 bytes pad to one 16-byte block, Base64 gives 24 characters, and the
        // 32-character digest brings the line to 56.
        encrypted + MD5(encrypted)
    } catch (e: GeneralSecurityException) {
        e.printStackTrace()
        this
    }
}

/**
 * Lowercase hex MD5 of the UTF-8 bytes of the text, 32 characters.
 */
fun MD5(text: String): String {
    val digest = MessageDigest.getInstance("MD5").digest(text.toByteArray(charset("UTF-8")))
    val hex = StringBuilder(32)
    for (b in digest) {
        // Masking with 0xff turns a signed byte into 0 to 255, so -1 prints "ff" and not
        // "ffffffff", and %02x pads 10 to "0a". Locale.US keeps the digits ASCII.
        hex.append(String.format(Locale.US, "%02x", b.toInt() and 0xff))
    }
    return hex.toString()
}
