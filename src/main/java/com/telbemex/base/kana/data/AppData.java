package com.telbemex.base.kana.data;

import com.telbemex.base.kana.data.implementation.AppDataContainerAbstract;
import com.telbemex.base.kana.data.implementation.AppDataInterface;

import java.io.Serializable;

/**
 * The AppData object extends AppDataContainerAbstract to provide
 * support for custom data fields (attributes).
 * 
 *
 */
public class AppData extends AppDataContainerAbstract
                           implements Serializable, AppDataInterface
{

  public static final String DATA_TYPE = "document";
  
  /**
   * Method getType. 
   */
  public String getType() {
    // Returns DATA_TYPE. initialize and clear are empty overrides, so neither one resets a stored
    // attribute.
    return DATA_TYPE;
  }

  /**
   * Method initialize. Nothing to initialize here.
   */
  public void initialize() {
  }

  /**
   * Method clear.
   */
  public void clear() {
  }
}
