/*
 * Carries the arguments of one StatusFragment.onItemClick call into LogAspect's around advice, and
 * when the advice proceeds it runs StatusFragment.onItemClickBody with them.
 */
package com.ll.live.ui.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class OnItemClickClosure extends AroundClosure {
    public OnItemClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        // run ignores args and uses only the captured state, in the order
        // StatusFragment.onItemClick builds it; another order would fail these casts.
        Object[] state = this.state;

        StatusFragment fragment = (StatusFragment) state[0];
        RecyclerView recyclerView = (RecyclerView) state[1];
        View view = (View) state[2];
        int position = Conversions.intValue(state[3]);
        JoinPoint joinPoint = (JoinPoint) state[4];

        StatusFragment.onItemClickBody(fragment, recyclerView, view, position, joinPoint);

        return null;
    }
}
