package com.telbemex.base.kana.data.implementation;

import java.io.Serializable;

/**
 * 
 * This class will act as the Factory for the data object for the frame work
 * it functions as a factory for data. It can provide data is extremely generic
 * fashion.
 * 
 */

public class AppDataFactory implements Serializable 
{
	private AppDataContainer docImpl;
	
	public void createFactory() 
	{
		// A load factor of 10 sets the rehash threshold at 10 × 10 = 100 entries.
		docImpl = new AppDataContainer(10, 10);		
	}
	
	public AppDataInterface getFactory(AppDataInterface dataImpl) 
	{
		// Every object passed here shares one container; it is null until createFactory or
		// initializeFactory runs.
		dataImpl.setDataContainer(docImpl);
		return dataImpl;
	}
	
	public AppDataContainer getDataContainer() 
	{
		return docImpl;
	}
	
	public void initializeFactory(AppDataInterface initData) 
	{
		docImpl = initData.getDataContainer();
	}
	
}
