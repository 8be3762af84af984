package com.quararex.location;

import org.apache.http.message.BasicNameValuePair;

/**
 * A request parameter, as the Apache client's form entity takes it.
 */
public class ParamPair extends BasicNameValuePair {
    public ParamPair(String name, String value) {
        super(name, value);
    }
}
