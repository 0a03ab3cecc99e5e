/*
 * Supplies the widget list's RemoteViewsFactory, a ListProvider built on the application context.
 */
package raltanor.momen.managetasks.widget;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class WidgetService extends RemoteViewsService {
    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return (new ListProvider(this.getApplicationContext()));
    }
}
