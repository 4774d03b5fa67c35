/*
 * Gson deserializer that turns an authentication reply into an AuthResponse and classifies it by
 * its "result" member. An empty string marks an error, and the string "1" means a code step
 * follows. Anything else is parsed as a RestResult, and a non-null one means success.
 */
package com.evrovia.rusklimat.network.rest.deserializers;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.evrovia.rusklimat.network.models.rest.response.AuthResponse;

import java.lang.reflect.Type;

public class AuthDeserializer implements JsonDeserializer<AuthResponse> {

    @Override
    public AuthResponse deserialize(JsonElement element, Type type, JsonDeserializationContext context) throws JsonParseException {
        AuthResponse authResponse = null;
        if (element != null) {
            // A fresh Gson with no adapters fills the ordinary fields without re-entering this
            // deserializer.
            authResponse = new Gson().fromJson(element, AuthResponse.class);
            JsonObject jsonObject = element.getAsJsonObject();
            AuthResponse.ResultType result;

            // Stays "-1" when "result" is a JSON object, because getAsString then throws
            // UnsupportedOperationException. Example: {"result":{...}} keeps "-1", skips the first
            // two branches and becomes SUCCESS if the object parses non-null.
            String resultAsString = "-1";
            try {
                resultAsString = jsonObject.get("result").getAsString();
            } catch (UnsupportedOperationException ignored) {
            }

            if (TextUtils.isEmpty(resultAsString)) {
                result = AuthResponse.ResultType.ERROR;
            } else if (resultAsString.equals("1")) {
                result = AuthResponse.ResultType.CODE;
            }else{
                // Reads the raw "result" element again rather than the string, so an object value
                // maps straight onto RestResult.
                AuthResponse.RestResult restResult = new Gson().fromJson(jsonObject.get("result"), AuthResponse.RestResult.class);
                if(restResult != null) {
                    authResponse.setRestResult(restResult);
                    result = AuthResponse.ResultType.SUCCESS;
                }else{
                    result = AuthResponse.ResultType.ERROR;
                }
            }


            authResponse.setResultType(result);
        }
        return authResponse;
    }
}
