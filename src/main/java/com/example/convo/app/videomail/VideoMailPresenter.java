/*
 * Operations a video mail screen asks of its presenter: loading, syncing and deleting mails,
 * placing a call, recording a seen mail, and lifecycle hooks.
 */
package com.example.convo.app.videomail;

import com.example.convo.app.domain.Call;
import com.example.convo.app.domain.VideoMail;
import com.example.convo.app.domain.VideoMailSeen;

public interface VideoMailPresenter {

    void destroyItem(VideoMail item);

    void makeCall(Call item);

    void fetchAll();

    void update();

    void removeAll();

    void onDestroy();

    void onResume();

    void createSeenVM(VideoMailSeen videoMailSeen);
}
