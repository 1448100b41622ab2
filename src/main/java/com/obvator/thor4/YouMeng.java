/*
 * Static helpers that report game analytics through UMGameAgent and echo a label to standard
 * output. The level helpers turn the game's zero-based level into a one-based name. Each pay
 * helper records a pay call and an event under the same item name. useTools records item use and
 * an event named by its procedure. Every event call reads GameActivity.mContext at call time.
 */
package com.obvator.thor4;

import com.umeng.analytics.game.UMGameAgent;

public class YouMeng {
	
	
	/**
	 * 游戏开启
	 */
	public static void 游戏开启() {
		// Reports the game start under the RUN_ACTION event id and does not start any level.
		UMGameAgent.onEvent(GameActivity.mContext,UMENG_EVENT_RUN_ACTION);
		System.out.println("游戏开启");
	}
	
	/**
	 * 开始游戏
	 */
	public static void StartGame(int level){
       //关卡开始
		UMGameAgent.startLevel("level"+(level+1));
      System.out.println("level" + (level+1));
	}
	/**
	 * 游戏失败
	 */
	public static void gameFail(int level){
		// The name is built the same way in all three level helpers so a level keeps one name
		// throughout; e.g. zero-based level 2 is reported and printed as "level3".
		UMGameAgent.failLevel("level"+(level+1));
	    System.out.println("level" + (level+1));
	}
	
	/**
	 * Reports a cleared level under the same one-based name that StartGame used.
	 */
	public static void gameSuccess(int level){
	       UMGameAgent.finishLevel("level"+(level+1));
		   System.out.println("level" + (level+1));
	}
	
    /**
     * 消耗品用
     * @param procedure  某一环境或步骤下使用  
     * @param number 使用数量  
     * @param price   单价
     */
    public static void useTools(String procedure,int number,int price){
    	// The procedure string serves both as the item name for use and as the event id.
    	UMGameAgent.use(procedure, number, price); 
    	//事件
    	UMGameAgent.onEvent(GameActivity.mContext, procedure);
    }
   //-----------------------------------------------------------------------------------------
    //下面定义购买关卡点,文本
    //-----------------------------------------------------------------------------------------
    public static final String UMENG_EVENT_ACTIVATE = "ACTIVATE";
    /**
     * These are public event ids and pay parameter names. The pay helpers below pass their own
     * literal names, such as "payLevel", not the PAY_ constants.
     */
    public static final String UMENG_EVENT_ITEM_PAY = "ITEM_PAY";
    public static final String UMENG_EVENT_STAGE_PASSED = "STAGE_PASSED";
    public static final String UMENG_EVENT_RUN_ACTION = "RUN_ACTION";
    
    public static final String UMENG_PARA_PAY_LEVEL = "PAY_LEVEL";
    public static final String UMENG_PARA_PAY_Money = "PAY_Money";
    public static final String UMENG_PARA_PAY_Flying = "PAY_Flying";
    public static final String UMENG_PARA_PAY_Update = "PAY_Update";
    public static final String UMENG_PARA_PAY_Top = "PAY_Top";
    public static final String UMENG_PARA_PAY_SuperWeapon = "PAY_SuperWeapon";
    public static final String UMENG_PARA_PAY_Hao = "PAY_Hao";
    
    public static final String UMENG_PARA_PAY_Life = "PAY_Life";
    public static final String UMENG_PARA_PAY_Full = "PAY_Full";
    public static final String UMENG_PARA_PAY_In = "PAY_In";
    public static final String UMENG_PARA_PAY_Box = "PAY_Box";
    public static final String UMENG_PARA_PAY_WeaponBox = "PAY_WeaponBox";
    
  //购买关卡
    public static void payLevel(){
    	// Each pay helper passes a fixed first argument, the item name, two zeros and 5, then logs
    	// an event with the same name. The first argument is 2 for most items, 4 for payLevel, 6
    	// for payTop and paySuperWeapon, and 12 for payHao.
    	UMGameAgent.pay(4, "payLevel", 0, 0, 5);
        UMGameAgent.onEvent(GameActivity.mContext, "payLevel");
        System.out.println("payLevel");
  	}

    //购买金币
    public static void payMoney(){
    	UMGameAgent.pay(2, "payMoney", 0, 0, 5);
        UMGameAgent.onEvent(GameActivity.mContext, "payMoney");
        System.out.println("payMoney");
  	}
    //购买僚机
    public static void payFlying(){
    	UMGameAgent.pay(2, "payFlying", 0, 0, 5);
        UMGameAgent.onEvent(GameActivity.mContext, "payFlying");
        System.out.println("payFlying");
  	}
  //购买升级机舱
    public static void payUpdate(){
    	UMGameAgent.pay(2, "payUpdate", 0, 0, 5);
        UMGameAgent.onEvent(GameActivity.mContext, "payUpdate");
        System.out.println("payUpdate");
  	}
    //购买至高舱
    public static void payTop(){
    	// payTop and paySuperWeapon share the first argument 6, so only their names tell them
    	// apart in the reports.
    	UMGameAgent.pay(6, "payTop", 0, 0, 5);
        UMGameAgent.onEvent(GameActivity.mContext, "payTop");
        System.out.println("payTop");
  	}
    //购买超级武器
    public static void paySuperWeapon(){
    	UMGameAgent.pay(6, "paySuperWeapon", 0, 0, 5);
        UMGameAgent.onEvent(GameActivity.mContext, "paySuperWeapon");
        System.out.println("paySuperWeapon");
  	}
    public static void payHao(){
    	UMGameAgent.pay(12, "payHao", 0, 0, 5);
        UMGameAgent.onEvent(GameActivity.mContext, "payHao");
        System.out.println("payHao");
  	}
    
    //购买重生玉
    public static void payLife(){
    	UMGameAgent.pay(2, "payLife", 0, 0, 5);
        UMGameAgent.onEvent(GameActivity.mContext, "payLife");
        System.out.println("payLife");
  	}
    //购买组合套餐
    public static void payFull(){
    	UMGameAgent.pay(2, "payFull", 0, 0, 5);
        UMGameAgent.onEvent(GameActivity.mContext, "payFull");
        System.out.println("payFull");
  	}
    //无敌
    public static void payIn(){
    	UMGameAgent.pay(2, "payIn", 0, 0, 5);
        UMGameAgent.onEvent(GameActivity.mContext, "payIn");
        System.out.println("payIn");
  	}
    //宝箱
    public static void payBox(){
    	UMGameAgent.pay(2, "payBox", 0, 0, 5);
        UMGameAgent.onEvent(GameActivity.mContext, "payBox");
        System.out.println("payBox");
  	}
    //武器盒子
    public static void payWeaponBox(){
    	UMGameAgent.pay(2, "payWeaponBox", 0, 0, 5);
        UMGameAgent.onEvent(GameActivity.mContext, "payWeaponBox");
        System.out.println("payWeaponBox");
  	}
}
