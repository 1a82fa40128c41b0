package com.eltetec.tracking.network;

import com.eltetec.tracking.b.a.a.ad;
import com.eltetec.tracking.b.a.a.ae;
import com.eltetec.tracking.b.a.a.af;
import com.eltetec.tracking.b.a.a.m_2;
import com.eltetec.tracking.b.a.a.o_2;
import com.eltetec.tracking.b.a.a.p_2;
import com.eltetec.tracking.b.a.a.z;
import com.eltetec.tracking.log.Logger2;

public class ErrorHandler2 implements z {
    public final ApiRequest apiRequest;

    public ErrorHandler2(ApiRequest apiRequest) {
        this.apiRequest = apiRequest;
    }

    @Override
    public void a(af error) {
        // Every listed error class is sent as "TimeoutError", and any other error sends "".
        String message = "";

        if(error instanceof ae
                || error instanceof o_2
                || error instanceof com.eltetec.tracking.b.a.a.a_2
                || error instanceof ad
                || error instanceof m_2
                || error instanceof p_2) {
            message = "TimeoutError";
        }
        Logger2.error(ApiRequest.getTag(), message);
        // errorCode is always 0, and both callbacks ignore it and the message.
        ApiRequest.getListener(apiRequest).onError2(0, message);
    }

}
