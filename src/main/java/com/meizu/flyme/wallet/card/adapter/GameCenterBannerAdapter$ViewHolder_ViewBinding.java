/*
 * Assigns the four views of a GameCenterBannerAdapter.ViewHolder by resource id and clears them on
 * unbind. ButterKnife.bind in the holder's constructor finds this class by taking the holder's
 * class name and adding _ViewBinding.
 */
package com.meizu.flyme.wallet.card.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mini.keeper.R;

public class GameCenterBannerAdapter$ViewHolder_ViewBinding implements Unbinder {

    private GameCenterBannerAdapter.ViewHolder target;

    public GameCenterBannerAdapter$ViewHolder_ViewBinding(GameCenterBannerAdapter.ViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException, naming the field, when the id is
        // missing from the layout or the view has another type. A mismatched layout therefore
        // fails as soon as the holder is created.
        target.ivGameLogo = Utils.findRequiredViewAsType(source, R.id.iv_game_logo, "field 'ivGameLogo'", ImageView.class);
        target.tvGameName = Utils.findRequiredViewAsType(source, R.id.tv_game_name, "field 'tvGameName'", TextView.class);
        target.tvDesc = Utils.findRequiredViewAsType(source, com.bratetra.credit.R.id.tv_desc, "field 'tvDesc'", TextView.class);
        target.btStartGame = Utils.findRequiredViewAsType(source, R.id.bt_start_game, "field 'btStartGame'", Button.class);
    }

    @Override
    public void unbind() {
        GameCenterBannerAdapter.ViewHolder target = this.target;
        // A second unbind throws, because the first one sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivGameLogo = null;
        target.tvGameName = null;
        target.tvDesc = null;
        target.btStartGame = null;
    }
}
