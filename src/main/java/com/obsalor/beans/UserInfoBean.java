package com.obsalor.beans;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Session bean. Contains the current user information for the active web session.
 */
public class UserInfoBean implements Serializable {

//	Client settings	
	private BigDecimal clientID;
//	current territory data
	private BigDecimal LTerritoryLevelNum;
	/**
	 * All fields stay null until their setter is called. The class is Serializable so that it can
	 * be stored in the web session.
	 */
	private String sTerritoryName;
    
	/**
	 * Zero-arg constructor; initializes the bean properties.
	 */
	public UserInfoBean(){
		// initProperties can be overridden and runs inside this constructor, so an override runs
		// before any subclass field initializers.
		this.initProperties();
	}

	public void setClientID(BigDecimal clientID) {
		this.clientID = clientID;
	}

	public BigDecimal getClientID() {
		return clientID;
	}

	public void setTerritoryLevelNum( BigDecimal territoryLevelNum ) {
		this.LTerritoryLevelNum = territoryLevelNum;
	}

	public BigDecimal getTerritoryLevelNum() {
		return LTerritoryLevelNum;
	}

	public void setTerritoryName(String territoryName) {
		this.sTerritoryName = territoryName;
	}

	public String getTerritoryName() {
		return sTerritoryName;
	}
	
	/**
	 * Hook for setting up the bean properties at construction time.
	 */
	protected void initProperties(){
	}

}
