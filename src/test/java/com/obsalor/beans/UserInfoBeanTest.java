/*
 * Round-trips a UserInfoBean through Java serialization into a byte array and back, as a session
 * store would, and checks that the client ID, territory level and territory name come back equal.
 */
package com.obsalor.beans;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.math.BigDecimal;

import org.junit.Test;

public class UserInfoBeanTest {

	@Test
	public void keepsItsDataWhenStoredLikeASession() throws Exception {
		UserInfoBean bean = new UserInfoBean();
		bean.setClientID(new BigDecimal("42"));
		bean.setTerritoryLevelNum(new BigDecimal("3"));
		bean.setTerritoryName("North");

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(bean);
		// Closing before toByteArray flushes the object stream, so the read side sees the complete
		// bean.
		out.close();
		UserInfoBean read = (UserInfoBean) new ObjectInputStream(
				new ByteArrayInputStream(bytes.toByteArray())).readObject();

		assertEquals(new BigDecimal("42"), read.getClientID());
		assertEquals(new BigDecimal("3"), read.getTerritoryLevelNum());
		assertEquals("North", read.getTerritoryName());
	}
}
