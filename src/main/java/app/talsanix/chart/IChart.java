/*
 * Lets an implementation report a name and description and build its View from a Context.
 */
package app.talsanix.chart;

import android.content.Context;
import android.view.View;

public interface IChart {

    View execute(Context context);

    String DESC = "desc";
    String NAME = "name";

    String getName();

    String getDesc();

}
