/* Stand-in for xUtils 2 (com.lidroid.xutils), not served by Maven Central: only the members this app calls. */
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Fills @ViewInject fields and wires @OnClick / @OnItemClick methods (private ones too) of the
 * handler's class and its superclasses below the android/java classes. Ids with no view are skipped.
 */
public class ViewUtils {

    /** Sets the @ContentView layout, then injects the activity's own views. */
    public static void inject(Activity activity) {
        ContentView contentView = activity.getClass().getAnnotation(ContentView.class);
        if (contentView != null) {
            activity.setContentView(contentView.value());
        }
        inject(activity, activity.getWindow().getDecorView());
    }

    /** Injects the views found under root into handler (fragment, holder...). */
    public static void inject(Object handler, View root) {
        List<Class<?>> classes = new ArrayList<Class<?>>();
        for (Class<?> c = handler.getClass(); c != null && !c.getName().startsWith("android.")
                && !c.getName().startsWith("java."); c = c.getSuperclass()) {
            classes.add(0, c); // superclasses first, so a subclass's listener for the same id wins
        }
        for (Class<?> c : classes) {
            for (Field field : c.getDeclaredFields()) {
                ViewInject inject = field.getAnnotation(ViewInject.class);
                View view = inject == null ? null : root.findViewById(inject.value());
                if (view != null) {
                    try {
                        field.setAccessible(true);
                        field.set(handler, view);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
            for (final Method method : c.getDeclaredMethods()) {
                OnClick onClick = method.getAnnotation(OnClick.class);
                OnItemClick onItemClick = method.getAnnotation(OnItemClick.class);
                if (onClick == null && onItemClick == null) {
                    continue;
                }
                method.setAccessible(true);
                for (int id : onClick == null ? new int[0] : onClick.value()) {
                    View view = root.findViewById(id);
                    if (view != null && !(view instanceof AdapterView)) { // an AdapterView refuses click listeners
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                call(method, handler, v);
                            }
                        });
                    }
                }
                for (int id : onItemClick == null ? new int[0] : onItemClick.value()) {
                    View view = root.findViewById(id);
                    if (view instanceof AdapterView) {
                        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View v, int position, long rowId) {
                                call(method, handler, parent, v, position, rowId);
                            }
                        });
                    }
                }
            }
        }
    }

    /** Calls the method with as many of the listener's arguments as it declares. */
    private static void call(Method method, Object handler, Object... args) {
        try {
            // The listener's arguments are cut to the method's parameter count, so a (View) method
            // gets only the view; xUtils passes the full argument list, so the method must declare
            // them all.
            method.invoke(handler, Arrays.copyOf(args, method.getParameterTypes().length));
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) throw (RuntimeException) cause;
            if (cause instanceof Error) throw (Error) cause;
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
