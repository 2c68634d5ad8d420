/*
 * Callbacks a presenter uses to show a mail list, an error, or an empty state.
 */
package com.example.convo.app.videomail;

import com.example.convo.app.domain.VideoMail;

import java.util.List;

public interface VideoMailView {
    void populateVideoMail(List<VideoMail> videoMailList);
    void onError();
    void onNoResults();

}
