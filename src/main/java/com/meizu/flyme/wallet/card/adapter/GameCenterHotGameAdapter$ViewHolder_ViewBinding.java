/*
 * Assigns the logo, name, description and action views of a GameCenterHotGameAdapter.ViewHolder by
 * id and clears them again on unbind. ButterKnife.bind in the holder's constructor uses this class
 * for that holder.
 */
package com.meizu.flyme.wallet.card.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mini.keeper.R;

public class GameCenterHotGameAdapter$ViewHolder_ViewBinding implements Unbinder {

    private GameCenterHotGameAdapter.ViewHolder target;

    public GameCenterHotGameAdapter$ViewHolder_ViewBinding(GameCenterHotGameAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException with the field name when the id is absent from
        // item_game_center_hot_game or the view has the wrong type.
        target.ivGameLogo = Utils.findRequiredViewAsType(source, R.id.iv_game_logo, "field 'ivGameLogo'", ImageView.class);
        target.tvGameName = Utils.findRequiredViewAsType(source, R.id.tv_game_name, "field 'tvGameName'", TextView.class);
        target.tvDesc = Utils.findRequiredViewAsType(source, com.bratetra.credit.R.id.tv_desc, "field 'tvDesc'", TextView.class);
        target.tvAction = Utils.findRequiredViewAsType(source, R.id.tv_action, "field 'tvAction'", TextView.class);
    }

    @Override
    public void unbind() {
        GameCenterHotGameAdapter.ViewHolder target = this.target;
        // Unbind works only once; target is set to null so that a repeat call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivGameLogo = null;
        target.tvGameName = null;
        target.tvDesc = null;
        target.tvAction = null;
    }
}
