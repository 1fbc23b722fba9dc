/*
 * Maps each HomeTpEnum constant, by its ordinal, to a case number from 1 to 7. The numbers go to
 * tp_4_0, tp_5_0, tp_6_0, tp_4_4, tp_4_10, tp_4_11 and tp_4_12 in that order. Constants not listed
 * keep the default 0.
 */
package com.lorvario.home.adapter;

import com.lorvario.home.entity.HomeTpEnum;

/**
 * HomeTpEnum 到 switch 分支序号的映射
 */
class HomeTpSwitchMap {
	static final int[] $SwitchMap$com$lorvario$home$entity$HomeTpEnum = new int[HomeTpEnum.values().length];

	static {
		// Each assignment sits in its own try, so a constant missing at run time raises
		// NoSuchFieldError and leaves only its own slot at 0.
		try {
			$SwitchMap$com$lorvario$home$entity$HomeTpEnum[HomeTpEnum.tp_4_0.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$lorvario$home$entity$HomeTpEnum[HomeTpEnum.tp_5_0.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$lorvario$home$entity$HomeTpEnum[HomeTpEnum.tp_6_0.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$lorvario$home$entity$HomeTpEnum[HomeTpEnum.tp_4_4.ordinal()] = 4;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$lorvario$home$entity$HomeTpEnum[HomeTpEnum.tp_4_10.ordinal()] = 5;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$lorvario$home$entity$HomeTpEnum[HomeTpEnum.tp_4_11.ordinal()] = 6;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$lorvario$home$entity$HomeTpEnum[HomeTpEnum.tp_4_12.ordinal()] = 7;
		} catch (NoSuchFieldError e) {
		}
	}

}
