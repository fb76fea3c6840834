/*
 * A bottom tool bar built from two rows of menu items: an edit row (editTool) and a draw row
 * (drawTool). openEditMenu slides drawTool sideways by move and back. The constructor inflates the
 * layout and binds the views. initMenu must then run to attach touch listeners to the tool items
 * and route every item click through onClick. onClick clears the other row's selection and
 * forwards the click to the outside listener. onGlobalLayout must run once widths are known, to
 * compute move; editMenuOpened holds the open or closed state.
 */
package com.epam.ketcher.ui.view.bottombar;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.epam.ketcher.R;
import com.epam.ketcher.ui.figure.LassoSelector;
import com.epam.ketcher.ui.figure.SquareSelector;
import com.epam.ketcher.ui.figure.pattern.UserTemplateCreator;
import com.epam.ketcher.ui.touchlistener.toolstouchlistener.EraserTouchListener;
import com.epam.ketcher.ui.touchlistener.toolstouchlistener.MoveTouchListener;
import com.epam.ketcher.ui.touchlistener.toolstouchlistener.SelectTouchListener;
import com.epam.ketcher.ui.touchlistener.toolstouchlistener.pattern.PatternTouchListener;
import com.epam.ketcher.ui.touchlistener.toolstouchlistener.rotate.RotateTouchListener;
import com.epam.ketcher.ui.view.Screen;
import com.epam.ketcher.util.KetcherError;

public class BottomBarView extends FrameLayout implements BottomMenuItemView.OnBottomMenuClickListener {

    @BindView(R.id.expand_btn) View expandBtn;

    @BindView(R.id.editTool) BottomMenuView editTool;
    @BindView(R.id.drawTool) BottomMenuView drawTool;

    @BindView(R.id.expand_btn_img) ImageView imageView;

    @BindView(R.id.patterns_menu) BottomMenuItemView patternMenu;
    @BindView(R.id.bonds_menu) BottomMenuItemView bondMenu;
    @BindView(R.id.r_group) BottomMenuItemView rgroupMenu;
    @BindView(R.id.reaction) BottomMenuItemView reactionMenu;
    @BindView(R.id.elements_menu) BottomMenuItemView elementMenu;

    @BindView(R.id.move) BottomMenuItemView moveMenu;
    @BindView(R.id.select1_selector) BottomMenuItemView squareSelectMenu;
    @BindView(R.id.select2_selector) BottomMenuItemView lassoSelectMenu;
    @BindView(R.id.eraser) BottomMenuItemView eraserMenu;
    @BindView(R.id.rotate) BottomMenuItemView rotateMenu;
    @BindView(R.id.copy) BottomMenuItemView copyMenu;
    @BindView(R.id.cut) BottomMenuItemView cutMenu;

    /**
     * The outside click listener is null until initMenu runs, and onClick skips forwarding while
     * it is null.
     */
    private BottomMenuItemView.OnBottomMenuClickListener listener;

    /**
     * This flag is flipped at the end of every openEditMenu call; false means drawTool rests at
     * translation 0, which is the starting state.
     */
    protected boolean editMenuOpened;
    /**
     * Slide distance in pixels, set by onGlobalLayout; it stays 0 until that runs, so opening
     * before layout moves nothing.
     */
    private int move;
    /**
     * Optional bottom sheet behavior; only its state is read, and only to add an opening delay.
     */
    private BottomSheetBehavior<View> behaivor;
    private OnEditMenuOpenListener onEditMenuOpenListener;

    public BottomBarView(@NonNull Context context) {
        this(context, null);
    }

    public BottomBarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomBarView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflating with this view as root attaches the layout as its children, so the binding can
        // find every id under it.
        View myself = LayoutInflater.from(getContext()).inflate(R.layout.bottom_bar, this);
        ButterKnife.bind(this, myself);
        // Despite the method's name, each click toggles the menu: it opens or closes depending on
        // editMenuOpened.
        expandBtn.setOnClickListener(v -> openEditMenu(true));
    }

    public void openEditMenu(boolean withAnimation) {
        // Every duration and delay starts at 0, so a call without animation jumps straight to the
        // end state.
        int translationDur = 0;
        int rotationDur = 0;
        int rotationDel = 0;
        int shiftDel = 0;

        if (withAnimation) {
            // Example: with animation and a sheet that is not hidden, opening slides drawTool for
            // 500 ms after a 100 ms delay. The image rotates for 200 ms starting at 300 + 100 =
            // 400 ms, so both finish at 600 ms.
            translationDur = 500;
            rotationDur = 200;
            rotationDel = 300;
        }

        // The extra 100 ms delay applies only when opening; the closing branch ignores shiftDel.
        if (behaivor != null && behaivor.getState() != BottomSheetBehavior.STATE_HIDDEN) shiftDel = 100;

        if (!editMenuOpened) {
            imageView.animate()
                    .rotation(270)
                    .setDuration(rotationDur)
                    .setStartDelay(rotationDel + shiftDel)
                    .start();

            drawTool.animate().translationX(move)
                    .setDuration(translationDur).setStartDelay(shiftDel)
                    .start();

            // The listener is notified on opening only, never on closing.
            if (onEditMenuOpenListener != null) onEditMenuOpenListener.onEditMenuOpened();

        } else {
            imageView.animate()
                    .rotation(90)
                    .setDuration(rotationDur)
                    .setStartDelay(rotationDel)
                    .start();
            // Closing returns the row to translation 0 with no delay, and the image rotates back
            // to 90 degrees.
            drawTool.animate().translationX(0).setDuration(translationDur).setStartDelay(0).start();
        }

        // Flipping the flag after the animations means the branch above always acts on the state
        // from before this call.
        editMenuOpened = !editMenuOpened;
    }

    /**
     * This must be called after construction, or item clicks are never routed through onClick and
     * the tool items carry no touch listeners.
     */
    public void initMenu(BottomMenuItemView.OnBottomMenuClickListener listener,
                         SelectTouchListener.ElementPreferenceCall preferenceListener, Screen screen) {

        this.listener = listener;

        patternMenu.setListener(this);
        bondMenu.setListener(this);
        rgroupMenu.setListener(this);
        reactionMenu.setListener(this);
        elementMenu.setListener(this);
        // clear and new_file have no bound field, so they are found by id through getChild, which
        // throws KetcherError if either is missing.
        getChild(R.id.clear).setListener(this);
        getChild(R.id.new_file).setListener(this);

        // The chained setListener call works on the value setSketcherTouchListener returns.
        moveMenu.setSketcherTouchListener(new MoveTouchListener(getContext(), screen))
                .setListener(this);
        squareSelectMenu.setSketcherTouchListener(new SelectTouchListener(getContext(), preferenceListener, new SquareSelector()))
                .setListener(this);
        lassoSelectMenu.setSketcherTouchListener(new SelectTouchListener(getContext(), preferenceListener, new LassoSelector()))
                .setListener(this);
        eraserMenu.setSketcherTouchListener(new EraserTouchListener(getContext()))
                .setListener(this);
        rotateMenu.setSketcherTouchListener(new RotateTouchListener(getContext()))
                .setListener(this);
        // copy and cut each get their own PatternTouchListener and UserTemplateCreator instance,
        // so they share no template state.
        copyMenu.setSketcherTouchListener(new PatternTouchListener(getContext(), new UserTemplateCreator()))
                .setListener(this);
        cutMenu.setSketcherTouchListener(new PatternTouchListener(getContext(), new UserTemplateCreator()))
                .setListener(this);

    }

    public BottomMenuItemView getChild(int id) {
        BottomMenuItemView child = ButterKnife.findById(this, id);

        if (child == null) {
            throw new KetcherError("Bottom menu item not found!");
        }

        return child;
    }

    public interface OnEditMenuOpenListener {
        void onEditMenuOpened();
    }

    public void setOnEditMenuOpenListener(OnEditMenuOpenListener onEditMenuOpenListener) {
        this.onEditMenuOpenListener = onEditMenuOpenListener;
    }

    public void onGlobalLayout() {
        // move is drawTool's width minus the right edge of the expand button. Example: a drawTool
        // 1000 px wide, with expandBtn at x 40 and 120 px wide, gives move = 1000 - 160 = 840. The
        // cast drops any fraction.
        move = (int) (drawTool.getWidth() - (expandBtn.getX() + expandBtn.getWidth()));
    }

    /**
     * Without a behavior, openEditMenu never adds the 100 ms opening delay.
     */
    public void setBehavior(BottomSheetBehavior<View> behaivor) {
        this.behaivor = behaivor;
    }

    @Override
    public void onClick(BottomMenuItemView itemView) {

        View view = itemView;

        // walk up to the menu row that holds the clicked item
        do {
            // The walk climbs at least one level and stops at the first BottomMenuView, so items
            // nested inside intermediate layouts still resolve to their row.
            view = (View) view.getParent();
        } while (!(view instanceof BottomMenuView));

        // A click in the edit row clears the draw row's selection, keeping the expand button, and
        // notifies the edit-menu listener. A click anywhere else clears the edit row instead.
        if (view.getId() == R.id.editTool) {
            drawTool.clearSelection(R.id.expand_btn);
            if (onEditMenuOpenListener != null) {
                onEditMenuOpenListener.onEditMenuOpened();
            }
        } else {
            editTool.clearSelection();
        }

        // The click is forwarded only after the selections are cleared, so the outside listener
        // runs against the updated state.
        if (listener != null) {
            listener.onClick(itemView);
        }

    }

    public boolean isOpen() {
        return editMenuOpened;
    }
}
