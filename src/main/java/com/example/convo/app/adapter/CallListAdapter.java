/*
 * Turns a list of calls into list rows. getView reuses or inflates a row and resolves a display
 * name through displayName, which queries four repositories in a fixed order before falling back
 * to the caller id or number. It then formats the number and start time and shows or hides each
 * VRS indicator. The repository fields are assigned by CallListAdapter_MembersInjector after
 * construction, so no row may be bound before injection. setList swaps the backing list and asks
 * the view to redraw.
 */
package com.example.convo.app.adapter;

import android.app.Activity;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.convo.app.R;
import com.example.convo.app.domain.Business;
import com.example.convo.app.domain.BusinessRepository;
import com.example.convo.app.domain.Call;
import com.example.convo.app.domain.Contact;
import com.example.convo.app.domain.ContactRepository;
import com.example.convo.app.domain.CurrentCommunityMember;
import com.example.convo.app.domain.CurrentCommunityMemberRepository;
import com.example.convo.app.domain.DeafBusiness;
import com.example.convo.app.domain.DeafBusinessRepository;
import com.example.convo.app.ui.VrsIndicatorView;
import com.example.convo.app.utils.ConvoDateUtils;
import com.example.convo.app.utils.ConvoString;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.sql.SQLException;
import java.util.List;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;

/**
 * Rows of a call list: who called (looked up in contacts, businesses, deaf businesses and
 * community members), the number, the time, the call type and the call's VRS options. The
 * subclasses inject the repositories after this constructor has run.
 */
public abstract class CallListAdapter extends BaseAdapter {
    /**
     * Package-private so the members injector can assign it; until then it is null, and
     * displayName would throw a NullPointerException, which its SQLException catch does not
     * handle.
     */
    @Inject
    ContactRepository contactRepository;
    @Inject
    BusinessRepository businessRepository;
    @Inject
    DeafBusinessRepository deafBusinessRepository;
    @Inject
    CurrentCommunityMemberRepository currentCommunityMemberRepository;

    private final LayoutInflater mInflater;
    private List<Call> mList;
    /**
     * Read once in the constructor, so a change to the system clock format reaches only adapters
     * created afterwards.
     */
    private final boolean is24HourFormat;

    public CallListAdapter(Activity activity, LayoutInflater inflater, List<Call> list) {
        this.mInflater = inflater;
        this.mList = list;
        this.is24HourFormat = DateFormat.is24HourFormat(activity);
    }

    /**
     * Keeps the given list itself, not a copy; later edits to it show only after another
     * notifyDataSetChanged.
     */
    public void setList(List<Call> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Call getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across setList.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row still shows the previous call's text and icons, so every view below is
        // set on every bind, both visible and gone.
        View row = convertView != null ? convertView : mInflater.inflate(R.layout.call_list_item, parent, false);
        Call call = mList.get(position);

        ((ImageView) row.findViewById(R.id.callType)).setImageResource(Call.getCallResource(call));
        ((TextView) row.findViewById(R.id.callerName)).setText(displayName(call));
        ((TextView) row.findViewById(R.id.callerNumber)).setText(ConvoString.Number.format(call.getPhoneNumber()));
        ((TextView) row.findViewById(R.id.callDate)).setText(ConvoDateUtils.dateDisplay(call.getStartedAt(), is24HourFormat));

        VrsIndicatorView indicator = row.findViewById(R.id.viewVrsIndicator);
        indicator.getAnnounceView().setVisibility(call.isVrsAnnounce() ? View.VISIBLE : View.GONE);
        indicator.getVoiceView().setVisibility(call.isVcoPreference() ? View.VISIBLE : View.GONE);
        // Calling equalsIgnoreCase on the literal makes a null language simply hide the Spanish
        // icon.
        indicator.getVrsEspanolView().setVisibility("ES".equalsIgnoreCase(call.getLanguage()) ? View.VISIBLE : View.GONE);
        return row;
    }

    /**
     * The first match wins; with none, the caller id the server sent, else the formatted number.
     */
    private String displayName(Call call) {
        // Runs four database lookups for every bind, and the first non-null match ends the search.
        String number = call.getPhoneNumber();
        try {
            Contact contact = contactRepository.queryForNumber(number);
            if (contact != null) {
                return contact.getFullName();
            }
            Business business = businessRepository.queryForNumber(number);
            if (business != null) {
                // A business with both names missing gives "", which is returned as is rather than
                // falling through to the later lookups.
                return (StringUtils.defaultString(business.getFirstName()) + " " + StringUtils.defaultString(business.getLastName())).trim();
            }
            DeafBusiness deafBusiness = deafBusinessRepository.queryForNumber(number);
            if (deafBusiness != null) {
                return deafBusiness.getName();
            }
            CurrentCommunityMember member = currentCommunityMemberRepository.queryForNumber(number);
            if (member != null) {
                return member.getName();
            }
        } catch (SQLException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        // isBlank treats null, "" and whitespace alike, so any of them shows the formatted number
        // instead.
        return StringUtils.isBlank(call.getCallerId()) ? ConvoString.Number.format(number) : call.getCallerId();
    }
}
