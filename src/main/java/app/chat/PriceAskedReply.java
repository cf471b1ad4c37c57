/*
 * Reply that carries a single long price and is compared by value.
 */
package app.chat;

public final class PriceAskedReply extends Reply
{
	public final long price;
	public PriceAskedReply(long price)
	{
		super();
		this.price = price;
	}
	public final long getPrice()
	{
		return price;
	}
	@Override
	public final boolean equals(Object other)
	{
		boolean result;
		if(this == other) result = true;
		else if(!(other instanceof PriceAskedReply)) result = false;
		else
		{
			PriceAskedReply other2 = (PriceAskedReply)other;
			result = false;
			if(this.price == other2.price) result = true;
		}
		return result;
	}
	@Override
	public final int hashCode()
	{
		// Long.hashCode folds the high 32 bits into the low ones with XOR, so a price of 5 hashes
		// to 5.
		return Long.hashCode(this.price);
	}
	@Override
	public final String toString()
	{
		return "PriceAsked(price=" + price + ')';
	}
}
