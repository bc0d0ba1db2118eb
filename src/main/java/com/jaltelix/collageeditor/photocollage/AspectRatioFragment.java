/*
 * Shows a horizontal strip of seven aspect-ratio choices and a back button that closes the panel.
 * onCreateView inflates the layout, starts entry animations on the controls and the action bar,
 * and installs a RatioAdapter. That adapter gives each item a RatioClickListener bound to its
 * position, which changes the canvas size through CollageState. The back button acts only while
 * CollageState.currentFragment holds an AspectRatioFragment, and it clears that shared field after
 * removing it.
 */
package com.jaltelix.collageeditor.photocollage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Panel listing canvas aspect ratios. A tap resizes CollageState.collageLayout through
 * RatioClickListener.
 */
public final class AspectRatioFragment extends androidx.fragment.app.Fragment {
    public RecyclerView ratioList;
    private ImageView backButton;
    private LinearLayout ratioControls;
    private RelativeLayout customActionLayout;
    private Animation slideUpAnimation;
    private Animation slideDownAnimation;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fraglayout_aspectratio, viewGroup, false);
        this.backButton = (ImageView) inflate.findViewById(R.id.btn_style_fragment_back);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                EditCollageActivity editCollageActivity = CollageState.currentActivity;
                // If some other panel is now CollageState.currentFragment, the tap does nothing,
                // so this button never removes a different fragment.
                if (CollageState.currentFragment instanceof AspectRatioFragment) {
                    editCollageActivity.getSupportFragmentManager().beginTransaction().remove(CollageState.currentFragment).commit();
                    // Running the pending transaction at once means the fragment is gone before
                    // currentFragment is cleared and the container is hidden.
                    editCollageActivity.getSupportFragmentManager().executePendingTransactions();
                    // currentFragment is cleared so later checks see no panel open.
                    CollageState.currentFragment = null;
                    editCollageActivity.frameContainer.setVisibility(View.GONE);
                }
            }
        });
        this.ratioList = (RecyclerView) inflate.findViewById(R.id.layout_recycler);
        this.ratioControls = (LinearLayout) inflate.findViewById(R.id.style_ratio_controls);
        this.customActionLayout = (RelativeLayout) inflate.findViewById(R.id.custaction);
        // Both animations start inside onCreateView, so they play again whenever the view is
        // recreated.
        this.slideUpAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.app_bottom_up);
        this.ratioControls.startAnimation(this.slideUpAnimation);
        this.slideDownAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.app_up_bottom);
        this.customActionLayout.startAnimation(this.slideDownAnimation);
        // EndSpacingDecoration puts this same above_spacing size on the first item's left and on
        // every item's right, so the outer edges and the gaps between items match.
        int dimensionPixelSize = getResources().getDimensionPixelSize(R.dimen.above_spacing);
        this.ratioList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        this.ratioList.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
        this.ratioList.addItemDecoration(new EndSpacingDecoration(dimensionPixelSize));
        this.ratioList.setAdapter(new RatioAdapter());
        return inflate;
    }

    /**
     * Supplies seven views inflated from the same layout; they differ only by the position their
     * click listener carries.
     */
    final class RatioAdapter extends RecyclerView.Adapter {
        public RatioAdapter() {
        }

        @Override
        public final int getItemCount() {
            // One item per size that RatioClickListener handles, positions 0 to 6.
            return 7;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.listitem_lock_unlocked, viewGroup, false);
            return new RatioViewHolder(inflate);
        }

        /**
         * A new listener is attached on every bind, so a recycled view always carries the position
         * it was most recently bound to.
         */
        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((RatioViewHolder) holder).image.setOnClickListener(new RatioClickListener(this, position));
        }

        /**
         * Holds only the image view that receives the click listener.
         */
        public final class RatioViewHolder extends RecyclerView.ViewHolder {
            public ImageView image;

            public RatioViewHolder(View view) {
                super(view);
                this.image = (ImageView) view.findViewById(R.id.imagelist);
            }
        }
    }
}
