/*
 * Lists at most three recent phone numbers. Each row view is inflated once and reused, with a
 * ViewHolder kept in its tag to hold the bound TextView. setList swaps the backing list and asks
 * the attached list view to redraw.
 */
package com.example.convo.app;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.convo.app.domain.RecentPhonenumber;

import java.util.List;

public class RecentPhoneListAdapter extends BaseAdapter {

    static class ViewHolder {
        @BindView(R.id.tvPhoneNumber)  TextView tvPhoneNumber;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
    private LayoutInflater mInflater;
    private List<RecentPhonenumber> mList;

    public RecentPhoneListAdapter(Activity activity, LayoutInflater inflater, List<RecentPhonenumber> list) {
        mInflater = inflater;
        mList = list;
    }

    /**
     * The given list is stored by reference; later edits made directly to it need
     * notifyDataSetChanged to show.
     */
    public void setList(List<RecentPhonenumber> list){
        mList = list;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        // Caps the row count at three: a list of 5 shows 3 rows, and a list of 2 shows 2. A null
        // list throws here.
        return mList.size() <= 3 ? mList.size() : 3;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids come from each entry's getPhonenumber_id, not from its position.
        return mList.get(position).getPhonenumber_id();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if(view != null) {
            // A recycled view is expected to carry the ViewHolder set in the else branch below.
            holder = (ViewHolder) view.getTag();

        } else {
            // Inflating with a null parent leaves the item root's layout_ attributes with no
            // parent to apply to.
            view = mInflater.inflate(R.layout.recent_phonenumber_item, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }

        // getCount is 0 for an empty list, so this guard matters only if getView is called outside
        // the adapter's normal use.
        if(mList.size() > 0) {
            holder.tvPhoneNumber.setText(mList.get(position).getRecent_phonenumber());

        }

        return view;
    }
}
