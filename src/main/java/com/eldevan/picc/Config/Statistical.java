package com.eldevan.picc.Config;

/**
 * Kinds of statistics record sent by StatisticsManager.
 */
public enum Statistical
{
	STATISTICAL_REG(1),     // 注册
	STATISTICAL_LOGIN(2),   // 登录
	STATISTICAL_MODULE(3),  // 模块点击
	STATISTICAL_DESTROY(4); // 退出

	private final int value;

	Statistical(int value)
	{
		this.value = value;
	}

	public int getValue()
	{
		return value;
	}
}
