/** Widget drawing layer picked by script op 1125 (LayerRegistry lookup); members are added by the interface/social helpers. */
public class Layer {
}
