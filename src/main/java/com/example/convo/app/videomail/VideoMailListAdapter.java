/*
 * List adapter that draws one row per video mail from the list it was given. For each row, getView
 * reuses or inflates a view and its ViewHolder, then looks up the caller's contact by number and
 * whether a seen record exists. Both results go to ViewHolder.bind. The two lookups run on every
 * bind, and a SQLException in either leaves that value null. Rows show the contact's name or
 * "unknown", indicators from contact preferences, the formatted number with the recording date,
 * and a thumbnail whose tap posts an OnVideoMailSelected event that VideoMailFragment handles.
 */
package com.example.convo.app.videomail;

import android.app.Activity;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.convo.app.ConvoApplication;
import com.example.convo.app.R;
import com.example.convo.app.domain.Contact;
import com.example.convo.app.domain.ContactRepository;
import com.example.convo.app.domain.VideoMail;
import com.example.convo.app.domain.VideoMailSeen;
import com.example.convo.app.domain.VideoMailSeenRepository;
import com.example.convo.app.events.UiEvent;
import com.example.convo.app.main.MainActivity;
import com.example.convo.app.ui.VrsIndicatorView;
import com.example.convo.app.utils.ConvoDateUtils;
import com.example.convo.app.utils.ConvoString;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.squareup.picasso.Picasso;

import java.sql.SQLException;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

public class VideoMailListAdapter extends BaseAdapter {
    /**
     * Filled by the injection call in the constructor; the repositories are null before it runs.
     */
    @Inject
    VideoMailSeenRepository videoMailSeenRepository;
    @Inject
    ContactRepository contactRepository;
    private LayoutInflater mInflater;
    /**
     * Shared with the caller rather than copied; setList replaces the reference.
     */
    private List<VideoMail> mList;
    private MainActivity parentActivity;

    public VideoMailListAdapter(Activity activity, LayoutInflater inflater, List<VideoMail> list) {
        super();

        this.mInflater = inflater;
        this.mList = list;
        // The cast requires a MainActivity; any other Activity throws ClassCastException.
        this.parentActivity = (MainActivity) activity;

        ((ConvoApplication) activity.getApplication())
                .getMainComponent()
                .inject(this);
    }

    /**
     * Holds a row's views so a recycled row can be rebound without new lookups; it is stored as
     * the row view's tag.
     */
    static class ViewHolder {
        @BindView(R.id.thumb)
        ImageView thumb;
        @BindView(R.id.callerId)
        TextView callerId;
        @BindView(R.id.callerNumber)
        TextView callerNumber;
        @BindView(R.id.video_mail_border)
        RelativeLayout video_mail_border;
        @BindView(R.id.img_call)
        ImageView imgCall;
        @BindView(R.id.viewVrsIndicator)
        VrsIndicatorView viewVrsIndicator;
        private boolean is24HourFormat;

        public ViewHolder(final View view) {
            ButterKnife.bind(this, view);
            // The 12/24-hour setting is read once per holder, so a change applies only to rows
            // inflated afterwards.
            is24HourFormat = DateFormat.is24HourFormat(view.getContext());
        }

        /**
         * Every view is set in both branches because a recycled row keeps whatever the previous
         * item left.
         */
        public void bind(final Activity activity,
                         final VideoMail vm,
                         final Contact contact,
                         final VideoMailSeen videoMailSeen,
                         final VideoMailSeenRepository videoMailSeenRepository) {
            if (contact != null) {
                // String.format prints a null first or last name as "null".
                callerId.setText(String.format("%s %s", contact.getFirstName(), contact.getLastName()));
            } else {
                callerId.setText(R.string.unknown);
            }

            // Indicators
            setIndicators(contact);

            // Highlight New/Unread items
            if (videoMailSeen != null) {
                // Any seen record dims the row to half opacity with a gray border; unseen rows get
                // full opacity and a red border.
                video_mail_border.setAlpha(0.5f);
                video_mail_border.setBackgroundResource(R.drawable.gray_rounded_corner);
            } else {
                video_mail_border.setAlpha(1f);
                video_mail_border.setBackgroundResource(R.drawable.red_rounded_corner);
            }

            // The raw number goes into the tag while the visible text uses the formatted number.
            callerNumber.setTag(vm.getCall_from_number());
            String from_number = String.format("%s - %s",
                    ConvoString.Number.format(vm.getCall_from_number()),
                    ConvoDateUtils.dateDisplay(vm.getRecorded_at(), is24HourFormat));
            callerNumber.setText(from_number);

            // Picasso loads in the background and cancels any earlier request aimed at the same
            // recycled ImageView.
            Picasso.get().load(vm.getThumbnail_url()).into(thumb);
            // The listener captures this row's vm, and each rebind replaces it with one for the
            // new item.
            thumb.setOnClickListener(view -> {
                EventBus.getDefault().post(new UiEvent.OnVideoMailSelected(vm));
            });
        }

        /**
         * Every indicator is set in both branches so recycled rows never keep another contact's
         * indicators; the Spanish one shows when the language preference equals "ES", ignoring
         * case.
         */
        private void setIndicators(Contact contact) {
            if (contact != null) {
                viewVrsIndicator.getAnnounceView().setVisibility(contact.isVrsAnnounce()
                        ? View.VISIBLE : View.GONE);
                viewVrsIndicator.getVoiceView().setVisibility(contact.isVcoPreference()
                        ? View.VISIBLE : View.GONE);
                viewVrsIndicator.getVrsEspanolView().setVisibility((contact.getLanguage_preference().equalsIgnoreCase("ES"))
                        ? View.VISIBLE : View.GONE);
            } else {
                viewVrsIndicator.getAnnounceView().setVisibility(View.GONE);
                viewVrsIndicator.getVoiceView().setVisibility(View.GONE);
                viewVrsIndicator.getVrsEspanolView().setVisibility(View.GONE);
            }
        }
    }

    /**
     * Swaps the backing list and refreshes the rows; nothing is copied.
     */
    public void setList(List<VideoMail> list) {
        mList = list;
        notifyDataSetChanged();
    }

    public int getCount() {
        return mList.size();
    }

    public Object getItem(int position) {
        return mList.get(position);
    }

    /**
     * Ids are positions, so an item's id changes when an earlier item is removed.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        VideoMail vm = mList.get(position);

        ViewHolder holder;

        // reuse any existing views if they're available
        if (convertView != null) {
            // A recycled row always carries the holder that was set as its tag when it was
            // inflated.
            holder = (ViewHolder) convertView.getTag();
        } else {
            // With a null parent, the layout_ attributes on the row's root element are not
            // applied.
            convertView = mInflater.inflate(R.layout.video_mail_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        Contact contact = null;
        VideoMailSeen videoMailSeen = null;
        try {
            // Each lookup is caught separately, so a failure in one still lets the other value
            // bind.
            contact = contactRepository.queryForNumber(vm.getCall_from_number());
        } catch (SQLException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        try {
            videoMailSeen = videoMailSeenRepository.queryForVideoMailSeenFromDao(vm);
        } catch (SQLException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        // bind our data
        holder.bind(parentActivity, vm, contact, videoMailSeen, videoMailSeenRepository);

        return convertView;
    }
}
