/*
 * Serializable base result holding a code and a message string, both empty rather than null by
 * default.
 */
package com.bralazo.wonderland.lib.share.basic.model;

import java.io.Serializable;

public class BaseResult implements Serializable
{
		private static final long serialVersionUID = 1L;
		
        public String code="";
		public String msg="";
}
