/*
 * Public fields for one purchasable item: store id, texts, package, counts and price.
 */
package com.solbelor.pay;

public class PayItem
{
	public String pid;
	public String title;
	public String desc;
	public String packageName;
	public int count;
	public int index;
	public float price;
}
