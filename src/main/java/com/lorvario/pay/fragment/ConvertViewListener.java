/*
 * Click listener holding a BeansMallConvertFragment; its onViewClick switches on the view id with
 * no cases, so every click does nothing.
 */
package com.lorvario.pay.fragment;

import android.view.View;

import com.lorvario.social.util.BaseClickListener;

class ConvertViewListener extends BaseClickListener {

    final BeansMallConvertFragment fragment;


    ConvertViewListener(BeansMallConvertFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {

        }
    }
}
