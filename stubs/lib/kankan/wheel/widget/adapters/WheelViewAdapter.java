// Stand-in for the android-wheel (kankan.wheel) library: the adapter a WheelView shows.
package kankan.wheel.widget.adapters;

import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {

    int getItemsCount();

    /** The view showing item index (0..getItemsCount()-1). */
    View getItem(int index, View convertView, ViewGroup parent);
}
