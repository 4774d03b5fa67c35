/*
 * Holds one account reply after AuthDeserializer has read it. The error fields come from
 * BaseResponse, while the kind of result and the session data sit in two fields that only the
 * setters fill. Callers branch on getResultType and read getRestResult in the SUCCESS case, which
 * is the case the result object belongs to.
 */
package com.evrovia.rusklimat.network.models.rest.response;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the account endpoints (userAuth, userRegister, userRemindPassword,
 * userChangePassword): {"result": "" | "1" | {RestResult}, "error_code", "error_message"}.
 * "result" has no field here, because it is a string or an object; AuthDeserializer reads it
 * and sets {@link #resultType} and {@link #restResult}.
 */
public class AuthResponse extends BaseResponse {

    /**
     * CODE (result "1"), ERROR (result ""), SUCCESS (result object).
     */
    public enum ResultType {
        CODE,
        ERROR,
        SUCCESS
    }

    /**
     * transient makes Gson's reflective adapter skip both fields, so they are never read from or
     * written to JSON directly. A response built by plain Gson leaves them null.
     */
    private transient ResultType resultType;

    private transient RestResult restResult;

    public ResultType getResultType() {
        return resultType;
    }

    public void setResultType(ResultType resultType) {
        this.resultType = resultType;
    }

    public RestResult getRestResult() {
        return restResult;
    }

    public void setRestResult(RestResult restResult) {
        this.restResult = restResult;
    }

    /**
     * The "result" object: the session token, the key of the TCP line encryption, the REST server
     * and the TCP server to use.
     */
    public static class RestResult {
        @SerializedName("token")
        public String token;

        @SerializedName("enc_key")
        public String encKey;

        @SerializedName("server")
        public ServerConfig server;

        @SerializedName("tcp_ip_server")
        public ServerConfig tcpIpServer;

        public String getToken() {
            return token;
        }

        public String getEncKey() {
            return encKey;
        }

        public ServerConfig getServer() {
            return server;
        }

        public ServerConfig getTcpIpServer() {
            return tcpIpServer;
        }
    }

    /** A server address. */
    public static class ServerConfig {
        @SerializedName("host")
        public String host;

        /**
         * This is a primitive, so a reply without "port" gives 0 rather than null.
         */
        @SerializedName("port")
        public int port;

        public String getHost() {
            return host;
        }

        public int getPort() {
            return port;
        }

        @Override
        public String toString() {
            // String concatenation turns a missing host into "null"; an empty object prints as
            // "null:0".
            return host + ":" + port;
        }
    }
}
