/*
 * Callback that receives a dialed number as a string.
 */
package com.example.convo.app.fragment;

public interface OnVrsDialListener{
    void onVrsDialedNumber(String number);
}
