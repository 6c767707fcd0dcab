/*
 * Binds a shared list of User records to rows of the leaderboard_item layout, one row per list
 * entry, filling name, rank and the scaled total amount through UserListHolder.
 */
package com.cybevel.freelite.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cybevel.freelite.R;
import com.cybevel.freelite.UserListHolder;
import com.cybevel.freelite.models.User;

import java.util.List;

public class ReferralRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<User> mRecyclerViewItems;
    private final Context mContext;

    public ReferralRecyclerAdapter(Context context, List<User> recyclerViewItems) {
        this.mContext = context;
        // Keeps the caller's list itself, so changes the caller makes are seen at the next notify
        // call.
        this.mRecyclerViewItems = recyclerViewItems;
    }

    @Override
    public int getItemCount() {
        return mRecyclerViewItems.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // create a new view
        View menuItemLayoutView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.leaderboard_item, viewGroup, false);
        return new UserListHolder(menuItemLayoutView);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The cast holds because onCreateViewHolder only ever creates UserListHolder.
        UserListHolder referralItemHolder = (UserListHolder) holder;
        final User ru = mRecyclerViewItems.get(position);
        referralItemHolder.setUserName(ru.getName());
        // Rank counts down from the item count: with 5 items, position 0 gets rank 5 and position
        // 4 gets rank 1.
        referralItemHolder.setUserRank(getItemCount()-position);
        referralItemHolder.setUserLtc(ru.getTotalltc());

    }

}
