/*
 * Holds a fixed, ordered list of known tokens as KeyPairHolder entries and checks whether text has
 * the shape of an EVM address. Entries differ in their string, number and flag arguments; ETH is
 * the only one built with a null third argument, while every other entry carries 0x-prefixed text
 * there.
 */
package app.wallet3;

import app.core.ComposeHelpers;
import app.text.Charsets2;
import app.text.StringUtils;

import app.util3.CommonUtils;

import java.util.List;

/** Известные токены и проверка формата EVM-адреса. */
public abstract class TokenRegistry {
    /**
     * Kept as its own constant and also placed first in tokens, so the same instance appears in
     * both places.
     */
    public static final KeyPairHolder ETH = new KeyPairHolder("ETH", "Ether", null, 18, false, false, "eth", 48);
    /**
     * listOfOrEmpty receives eleven entries, and their order here is the order of the resulting
     * list.
     */
    public static final List tokens = ComposeHelpers.listOfOrEmpty(new KeyPairHolder[]{ETH, new KeyPairHolder("USDC", "USD Coin", "0x833589fCD6eDb6E08f4c7C32D4f71b54bdA02913", 6, true, false, "usdc", 32), new KeyPairHolder("USDT", "Tether USD (bridged)", "0xfde4C96c8593536E31F229EA8f37b2ADa2699bb2", 6, true, false, "usdt", 32), new KeyPairHolder("EURC", "Euro Coin", "0x60a3E35Cc302bFA44Cb288Bc5a4F316Fdb1adb42", 6, true, false, "eurc", 32), new KeyPairHolder("DAI", "Dai (bridged)", "0x50c5725949A6F0c72E6C4a641F24049A917DB0Cb", 18, true, false, "dai", 32), new KeyPairHolder("USDbC", "USD Coin (bridged)", "0xd9aAEc86B65D86f6A7B5B1b0c42FFA531710b6CA", 6, true, false, "usdbc", 32), new KeyPairHolder("WETH", "Wrapped Ether", "0x4200000000000000000000000000000000000006", 18, false, false, "weth", 48), new KeyPairHolder("cbBTC", "Coinbase Wrapped BTC", "0xcbB7C0000aB88B473b1f5aFd9ef808440eed33Bf", 8, false, false, "cbbtc", 48), new KeyPairHolder("cbETH", "Coinbase Wrapped Staked ETH", "0x2Ae3F1Ec7F1F5012CFEab0185bfc7aa3cf0DEc22", 18, false, false, "cbeth", 48), new KeyPairHolder("wstETH", "Wrapped stETH (bridged)", "0xc1CBa3fCea344f92D9239c08C0568f6F2F0ee452", 18, false, false, "wsteth", 48), new KeyPairHolder("AERO", "Aerodrome", "0x940181a94A35A4569E4529A3CDfB74e38FD98631", 18, false, false, "aero", 48)});

    /**
     * The input is trimmed first. The whole string must then be a lowercase 0x prefix followed by
     * exactly 40 hex digits in either case, with no checksum test. An uppercase 0X prefix or 39
     * digits fail, and null fails the parameter check.
     */
    public static boolean isEvmAddress(String s) { CommonUtils.checkParameterNotNull(s, "s"); return new Charsets2("^0x[0-9a-fA-F]{40}$").matches(StringUtils.trim(s).toString()); }
}
