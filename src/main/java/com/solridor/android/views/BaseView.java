/*
 * Holds the common setup for a screen whose activity implements Controller. The activity calls
 * create(), which sets the layout, installs the toolbar, finds the progress bar, and then runs the
 * subclass's onCreate and setActionListeners in that order. Every helper goes through
 * controller.getBaseActivity(), so the helpers work only while that activity exists.
 */
package com.solridor.android.views;

import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.solridor.android.interfaces.Controller;

/**
 * A screen's view: sets the layout and toolbar on the controller's activity, then lets the
 * subclass bind its views and listeners.
 */
public abstract class BaseView {
    protected final Controller controller;
    private View progressBar;

    public BaseView(Controller controller) {
        this.controller = controller;
    }

    protected abstract int getViewLayout();

    protected abstract void onCreate();

    protected abstract void setActionListeners();

    protected abstract int getToolbarId();

    protected abstract int getProgressBarId();

    /**
     * Called by the activity from its onCreate.
     */
    public void create() {
        // The layout must be set first, because every findViewById below searches it.
        getBaseActivity().setContentView(getViewLayout());
        onToolBarSetup((Toolbar) findViewById(getToolbarId()));
        // The progress bar is found before the subclass's onCreate runs, so showProgress works
        // from there on; before this line progressBar is null.
        progressBar = findViewById(getProgressBarId());
        onCreate();
        // Listeners are attached last, after the subclass's onCreate has run.
        setActionListeners();
    }

    protected void onToolBarSetup(Toolbar toolbar) {
        getBaseActivity().setSupportActionBar(toolbar);
    }

    public AppCompatActivity getBaseActivity() {
        return controller.getBaseActivity();
    }

    /**
     * The result is cast to whatever type the caller assigns it to, so a view of another type
     * throws ClassCastException at the caller.
     */
    public <T extends View> T findViewById(int id) {
        return getBaseActivity().findViewById(id);
    }

    public String getString(int id) {
        return getBaseActivity().getString(id);
    }

    public void showToast(String text) {
        Toast.makeText(getBaseActivity(), text, Toast.LENGTH_SHORT).show();
    }

    public void showProgress(boolean show) {
        progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
