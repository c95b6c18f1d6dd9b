/*
 * Sends one plain-text mail, through EmailClient, to the addresses given as command-line
 * arguments, and prints what send returns.
 */
import com.talvomex.mail.model.EmailClientModel;
import com.talvomex.mail.system.EmailClient;
import java.util.List;

public class SendMail {
	public static void main(String[] args) {
		EmailClientModel model = new EmailClientModel();
		model.setBusinessId("1");
		model.setMailTo(List.of(args));
		model.setSubject("Hello");
		model.setType("text");
		model.setMsg("A first mail.");
		System.out.println(new EmailClient().send(model));
	}
}
