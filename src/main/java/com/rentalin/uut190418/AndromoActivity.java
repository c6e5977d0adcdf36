/*
 * Base activity that sets up each screen in a fixed order and handles the toolbar's up arrow for
 * its subclasses. onCreate first has the subclass set its layout, then installs that layout's
 * toolbar as the action bar and shows the up arrow only when isParentReachable is true. A tap on
 * the arrow starts the first class in getParentClassNamesArray and finishes this screen.
 * ParentNavigation gives subclasses one rule for isParentReachable: a parent exists only when the
 * array has an entry and that entry is not the activity's own class.
 */
package com.rentalin.uut190418;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

public abstract class AndromoActivity extends AppCompatActivity {

    protected abstract boolean isParentReachable();

    protected abstract boolean isToolbarEnabled();

    protected abstract boolean isDetailActivity();

    protected abstract boolean getHandleCustomWindowColor();

    /**
     * The first entry names the class that the up arrow leads to.
     */
    public abstract String[] getParentClassNamesArray();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract void setContentView();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before the toolbar lookup below, because findViewById only finds
        // R.id.toolbar once the subclass's layout is set.
        setContentView();
        if (isToolbarEnabled()) {
            setSupportActionBar(findViewById(R.id.toolbar));
            if (isParentReachable()) {
                // getSupportActionBar is only asked after setSupportActionBar has installed the
                // toolbar, which is what it returns.
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        }
    }

    protected void setToolbarTitle(int titleResId) {
        setTitle(titleResId);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // When isParentReachable uses the ParentNavigation rule, a true answer also means index 0
        // below exists.
        if (item.getItemId() == android.R.id.home && isParentReachable()) {
            Intent intent = new Intent();
            intent.setClassName(this, getParentClassNamesArray()[0]);
            // CLEAR_TOP drops the activities stacked above an existing parent instance in the
            // task; finish then removes this screen so back does not lead to it again.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            ActivityLauncher.start(this, intent);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public static class ParentNavigation {

        /**
         * The home activity, the one that the parent class names name, has no parent to go up to.
         */
        public boolean isParentReachable(AndromoActivity activity, String style) {
            String[] parents = activity.getParentClassNamesArray();
            // For the gallery the first entry is its own class name, so it gets false and no up
            // arrow (GalleryTest); for the photo screen the same entry names another class, so it
            // gets true.
            return parents.length > 0 && ! parents[0].equals(activity.getClass().getName());
        }
    }
}
