/* Stand-in for the TAC AdX agentware and game server (not served by any registry): a plain replacement written for this project. */
package tau.tac.adx.report.adn;

import java.util.Objects;

import tau.tac.adx.ads.properties.AdType;
import tau.tac.adx.devices.Device;
import tau.tac.adx.users.properties.Age;
import tau.tac.adx.users.properties.Gender;
import tau.tac.adx.users.properties.Income;

/**
 * The kind of impression an AdNetworkReport entry counts. Equal by value.
 */
public class AdNetworkKey {

	private final String publisher;
	private final Gender gender;
	private final Age age;
	private final Income income;
	private final Device device;
	private final AdType adType;

	public AdNetworkKey(String publisher, Gender gender, Age age, Income income, Device device, AdType adType) {
		this.publisher = publisher;
		this.gender = gender;
		this.age = age;
		this.income = income;
		this.device = device;
		this.adType = adType;
	}

	public String getPublisher() {
		return publisher;
	}

	public Gender getGender() {
		return gender;
	}

	public Age getAge() {
		return age;
	}

	public Income getIncome() {
		return income;
	}

	public Device getDevice() {
		return device;
	}

	public AdType getAdType() {
		return adType;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof AdNetworkKey))
			return false;
		AdNetworkKey other = (AdNetworkKey) o;
		return Objects.equals(publisher, other.publisher) && gender == other.gender && age == other.age
				&& income == other.income && device == other.device && adType == other.adType;
	}

	@Override
	public int hashCode() {
		return Objects.hash(publisher, gender, age, income, device, adType);
	}
}
