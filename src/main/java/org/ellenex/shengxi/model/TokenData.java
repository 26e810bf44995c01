package org.ellenex.shengxi.model;

/**
 * post_token reply {"_token": "..."}, parsed with Gson, so the field name is the JSON key.
 */
public class TokenData {
    private String _token;

    public String get_token() {
        return _token;
    }

    public void set_token(String _token) {
        this._token = _token;
    }
}
