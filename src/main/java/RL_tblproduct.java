/**
 * The product table's class; the home page only constructs it.
 */
public class RL_tblproduct
{
}
