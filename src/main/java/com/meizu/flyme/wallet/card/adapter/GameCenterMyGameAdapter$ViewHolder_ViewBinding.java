/*
 * Binds and releases the three views of a GameCenterMyGameAdapter.ViewHolder. The constructor
 * looks up each view by id in the given item view and stores it on the holder. unbind clears those
 * fields and the stored target, so the holder no longer references the views.
 */
package com.meizu.flyme.wallet.card.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mini.keeper.R;

public class GameCenterMyGameAdapter$ViewHolder_ViewBinding implements Unbinder {
    private GameCenterMyGameAdapter.ViewHolder target;

    public GameCenterMyGameAdapter$ViewHolder_ViewBinding(GameCenterMyGameAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type, and the quoted
        // field name goes into that error message.
        target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
        target.tvGameName = Utils.findRequiredViewAsType(source, R.id.tv_game_name, "field 'tvGameName'", TextView.class);
        target.tvDesc = Utils.findRequiredViewAsType(source, com.bratetra.credit.R.id.tv_desc, "field 'tvDesc'", TextView.class);
    }

    @Override
    public void unbind() {
        GameCenterMyGameAdapter.ViewHolder target = this.target;
        // A second unbind finds target already null and throws instead of clearing again.
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.ivLogo = null;
            target.tvGameName = null;
            target.tvDesc = null;
        }
    }
}
