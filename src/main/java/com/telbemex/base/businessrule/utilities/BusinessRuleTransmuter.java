package com.telbemex.base.businessrule.utilities;

import com.telbemex.base.businessrule.to.BusinessRuleEntityTO;
import com.telbemex.base.businessrule.xml.BusinessRuleDefView;
import com.telbemex.base.kana.utilities.FrameWorkUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * <code>BusinessRuleTransmuter</code> facilitates business rule format 
 * translation (transform) from one form to another
 */

public class BusinessRuleTransmuter {

	private static Logger log;

    /**
     * <code>BusinessRuleTransmuter()</code>
     */
    public BusinessRuleTransmuter() 
	{
        super();
        // The logger is static and reset by every constructor.
        log = Logger.getLogger(this.getClass().getName());
    }
	/**
	 * <p> <code>format</code> parses the business rule definition and
	 * stores its bound variable names on the definition
	 * 
	 * @param   bruledef - <code>BusinessRuleEntityTO</code>
	 */
	
	public void format(BusinessRuleEntityTO bruledef) {

		BusinessRuleDefView brv = new BusinessRuleDefView();
		String businessRuleXML = bruledef.getDefinition();
		// The check is case-sensitive and needs the tag at position 0, so leading whitespace skips
		// the strip. The definition must be non-null.
		if (businessRuleXML.startsWith("<Selector>")) {
			businessRuleXML = FrameWorkUtils.stripSelector(businessRuleXML);
		}		
		List results = brv.parseXML(businessRuleXML);
		// parseXML must return an ArrayList, or this cast throws ClassCastException.
		bruledef.setBoundData((ArrayList)results);
	}
}
