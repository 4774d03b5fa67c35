/*
 * Builds the getDeviceParams message in three forms: with no uid, with a uid, or with a uid and a
 * language tag. Each form wraps the uid in a Data payload.
 */
package com.evrovia.rusklimat.network.models.tcp.request;

/**
 * Запрос информации по всем устройствам.
 */
public class GetDevicesTcpRequest extends BaseTcpRequest<GetDevicesTcpRequest.Data> {
    public static final String COMMAND = "getDeviceParams";

    /**
     * Still sends a payload object, but its uid is null.
     */
    public GetDevicesTcpRequest() {
        super(COMMAND);

        //set data
        setData(new Data(null));
    }

    public GetDevicesTcpRequest(final String uid) {
        super(COMMAND);

        //set data
        setData(new Data(uid));
    }

    public GetDevicesTcpRequest(final String uid, final String appLanguage) {
        super(COMMAND, appLanguage);

        //set data
        setData(new Data(uid));
    }

    public static class Data {
        public String uid;
        public Data(String uid) {
            this.uid = uid;
        }
    }
}
