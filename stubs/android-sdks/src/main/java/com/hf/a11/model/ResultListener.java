// Stand-in for the HF A11 module SDK (no registry serves it), talking to a dongle stand-in on 127.0.0.1.
package com.hf.a11.model;

public interface ResultListener {

    void onSuccess(Response response);

    void onFailed(Exception ex);
}
