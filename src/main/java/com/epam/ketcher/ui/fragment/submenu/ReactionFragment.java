/*
 * Builds the reaction submenu: arrow, plus, mapping and unmapping drawing tools, plus an
 * auto-mapping entry that runs as an action. Choosing auto-mapping serializes the current figures
 * with Rxn2000Generator and hands the text to MappingManager. On the main thread, all figures are
 * then replaced with the mapped result as one undoable Command. A progress dialog is shown before
 * the request and dismissed by the subscriber callbacks. The subscriber is kept in a field so
 * onDestroy can cancel a request that is still running.
 */
package com.epam.ketcher.ui.fragment.submenu;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.epam.ketcher.R;
import com.epam.ketcher.data.model.command.Command;
import com.epam.ketcher.data.model.command.EventFactory;
import com.epam.ketcher.data.model.domain.ReactionFigureBuilder;
import com.epam.ketcher.data.model.format.Background;
import com.epam.ketcher.data.model.format.MolContainer;
import com.epam.ketcher.data.model.format.mol.rxn2000.Rxn2000Generator;
import com.epam.ketcher.data.repository.DataManager;
import com.epam.ketcher.data.repository.HistoryManager;
import com.epam.ketcher.data.repository.MappingManager;
import com.epam.ketcher.ui.ImageSubmenuItem;
import com.epam.ketcher.ui.activity.drawactivity.DrawActivity;
import com.epam.ketcher.ui.figure.IFigure;
import com.epam.ketcher.ui.figure.reaction.ReactionFigureType;
import com.epam.ketcher.ui.fragment.OneLevelSubmenuFragment;
import com.epam.ketcher.ui.fragment.dialog.ProgressDialogFragment;
import com.epam.ketcher.ui.touchlistener.toolstouchlistener.ReactionTouchListener;
import com.epam.ketcher.ui.touchlistener.toolstouchlistener.mapping.MappingTouchListener;
import com.epam.ketcher.ui.touchlistener.toolstouchlistener.mapping.UnMappingTouchListener;
import com.epam.ketcher.ui.view.submenu.SimpleSubmenuView;
import com.epam.ketcher.util.FigureCloneUtil;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class ReactionFragment extends OneLevelSubmenuFragment {

    public static final String CACHE_REACTION_FRAGMENT = "CACHE_REACTION_FRAGMENT";
    /**
     * Subscriber of the latest auto-mapping run. Each run replaces it, so onDestroy cancels only
     * the newest one.
     */
    private Subscriber<? super MolContainer> mappingSubscriber;

    public static Fragment newInstance() {
        return new ReactionFragment();
    }

    @Override
    protected void fillSubmenu(SimpleSubmenuView view) {
        // Two null placeholders fill indices 0 and 1. This puts the tools at 2 to 5 and
        // auto-mapping at 6, the value checked in onViewCreated.
        view.addSubmenuItem(null);
        view.addSubmenuItem(null);
        simpleSubmenuView.addSubmenuItem(new ImageSubmenuItem(new ReactionTouchListener(getActivity(), new ReactionFigureBuilder(ReactionFigureType.ARROW)),
                R.mipmap.arrow));
        simpleSubmenuView.addSubmenuItem(new ImageSubmenuItem(new ReactionTouchListener(getActivity(), new ReactionFigureBuilder(ReactionFigureType.PLUS)),
                R.mipmap.reaction_plus_tool));
        simpleSubmenuView.addSubmenuItem(new ImageSubmenuItem(new MappingTouchListener(getActivity()),
                R.mipmap.reaction_one));
        simpleSubmenuView.addSubmenuItem(new ImageSubmenuItem(new UnMappingTouchListener(getActivity()),
                R.mipmap.reaction_unmapping));
        // This entry has no touch listener; it is acted on by the selection listener when position
        // 6 is chosen.
        simpleSubmenuView.addSubmenuItem(new ImageSubmenuItem(null,
                R.mipmap.reaction_automapping));
        view.addSubmenuItem(null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        simpleSubmenuView.setSelected(pref.getInt("PREF_LAST_REACTION", 0));
        simpleSubmenuView.addOnToolSelectedListener((touchedView, item, pos, selected) -> {
            // position 6 is the auto-mapping item
            if (pos == 6) {
                // Mapping requires a reaction arrow in the drawing. Without one, a toast is shown
                // and no request is sent.
                if (DataManager.get().getArrow() == null) {
                    Toast.makeText(getActivity().getApplicationContext(), getActivity().getApplicationContext().getResources().getString(R.string.mapping_is_impossible), Toast.LENGTH_SHORT).show();
                } else {
                    ProgressDialogFragment pg = new ProgressDialogFragment();
                    pg.show(getFragmentManager(), "TAG_PROGRESS_DIALOG");

                    autoMapping();
                }
            } else {
                // Only tool positions are saved, so auto-mapping is not stored as the last
                // reaction tool.
                pref.edit().putInt("PREF_LAST_REACTION", pos).apply();
            }
            return false;
        });
    }

    private void autoMapping() {
        mappingSubscriber = createAutoMappingSubscriber();
        List<IFigure> copyAllData = FigureCloneUtil.copy(DataManager.get().getFigures());
        String data = new Rxn2000Generator(0, 0, copyAllData).generate();
        // observeOn moves the subscriber's callbacks to the main thread. They rely on this to show
        // toasts, use the fragment manager and redraw the activity.
        Observable<MolContainer> observable = MappingManager.get().getFiguresObservable(data, 0, 0)
                .observeOn(AndroidSchedulers.mainThread());
        Background.cache(CACHE_REACTION_FRAGMENT, observable);
        observable
                .compose(bindToLifecycle())
                .subscribe(mappingSubscriber);
    }

    private Subscriber<? super MolContainer> createAutoMappingSubscriber() {
        return new Subscriber<MolContainer>() {
            @Override
            public void onCompleted() {
                ProgressDialogFragment.dismiss(getFragmentManager());
            }

            @Override
            public void onError(Throwable e) {
                ProgressDialogFragment.dismiss(getFragmentManager());
                Toast.makeText(getActivity().getApplicationContext(), getActivity().getApplicationContext().getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(MolContainer molContainer) {
                MappingManager.get().increaseMappingCount();

                // One Command collects removals of all old figures and creations of all new ones,
                // so a single undo step covers the whole replacement.
                Command command = new Command();
                // Remove events are gathered before clear(false), while getFigures still returns
                // the figures being replaced.
                for (IFigure figure : DataManager.get().getFigures()) {
                    command.addEvent(EventFactory.getRemoveEvent(figure));
                }

                DataManager.get().clear(false);
                DataManager.get().addFigure(molContainer.getiFigures());
                for (IFigure figure : molContainer.getiFigures()) {
                    command.addEvent(EventFactory.getCreateEvent(figure));
                }

                ((DrawActivity) getActivity()).updateFigures();
                HistoryManager.get().addToUndoStack(command);
                // The dialog is also dismissed here, so it closes as soon as a result is applied
                // rather than waiting for onCompleted.
                ProgressDialogFragment.dismiss(getFragmentManager());
            }
        };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops callbacks that would call getActivity and getFragmentManager after
        // the fragment is destroyed.
        if (mappingSubscriber != null && !mappingSubscriber.isUnsubscribed()) {
            mappingSubscriber.unsubscribe();
        }
    }
}
