/*
 * Row holder whose setters look up and fill one list item's name, rank and amount text views.
 */
package com.cybevel.freelite;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

public class UserListHolder extends RecyclerView.ViewHolder {
    View mView;

    public UserListHolder(View itemView) {
        super(itemView);

        mView = itemView;
    }

    public void setUserName(String name) {
        TextView un = mView.findViewById(R.id.userName);
        un.setText(name);
    }

    public void setUserRank(int rank) {
        TextView ur = mView.findViewById(R.id.userRank);
        ur.setText(""+rank);
    }

    public void setUserLtc(double userLtc) {
        TextView ud = mView.findViewById(R.id.userLtc);
        // Shows the value times 1000 to two decimals, so 0.00123 becomes "1.23"; the default
        // locale decides the decimal mark.
        ud.setText(String.format("%.2f", userLtc*1000));
    }

}
