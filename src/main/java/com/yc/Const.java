package com.yc;

/**
 * Fixed game texts. Title n's condition is checked by Games.CheckTitleLevel(n, ...).
 */
public class Const {
	/**
	 * nTitleName, nTitleInfo and nTitleNeed are indexed together and must keep the same length.
	 * Games sizes nTitle by nTitleName.length.
	 */
	static final String[] nTitleName = {
		"初出茅庐", "小有所成", "身经百战", "除暴安良", "万夫莫敌",
		"小康之家", "家财万贯", "富甲一方", "富可敌国", "金玉满堂",
	};
	static final String[] nTitleInfo = {
		"等级达到2级。成就点数10。",
		"等级达到10级。成就点数20。",
		"等级达到30级。成就点数30。",
		"完成1个任务。成就点数40。",
		"完成2个任务。成就点数50。",
		"拥有金币20000。成就点数60。",
		"拥有金币50000。成就点数70。",
		"拥有金币100000。成就点数80。",
		"拥有金币1000000。成就点数90。",
		"拥有金币10000000。成就点数100。",
	};
	/** What title n asks for: levels for 0..2, tasks done for 3..4, money for 5..9. */
	static final int[] nTitleNeed = { 2, 10, 30, 1, 2, 20000, 50000, 100000, 1000000, 10000000 };
}
