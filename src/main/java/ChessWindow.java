/*
 * Swing window that shows a chess game held in a Xadrez board as an 8x8 grid of toggle buttons,
 * framed by file letters and rank digits. Two clicks on squares build a move from the origin and
 * destination square ids and pass it to the board, and updateChessBoard then redraws every icon
 * and the turn field from the board's rows. RUN starts a background thread that asks the board for
 * its best move, applies it and refreshes the view through the Swing thread until STOP, RESET, the
 * end of the game or a newer RUN. Menu items save or load the board as JSON with Jackson, and save
 * or replay the move list as text lines. RESET and the loads replace the tabuleiro field, while a
 * running AI thread keeps the board it was started with.
 */
import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;

import com.fasterxml.jackson.databind.ObjectMapper;

import xadrez.Xadrez;
import xadrez.pecas.Peca;

public class ChessWindow 
{
	/**
	 * RESET builds the board with these same arguments, so the two constructions must change
	 * together.
	 */
	private Xadrez tabuleiro = new Xadrez( Xadrez.OpcaoPecas.BRANCA, "xadrez.alg.AlgoritmoMinimax", 
			"xadrez.alg.AlgoritmoMinimax" );
    private JFrame frame;
    BufferedImage imageBuffer;
    /**
     * Column and row of the last clicked square; they start at 0 so the first click just deselects
     * the top-left square.
     */
    private int LastSelButtonX = 0, LastSelButtonY = 0; 
    
    JToggleButton[][] chessBoardSquares = new JToggleButton[8][8];
    
    /**
     * makeLabelTexto fills slots 0 to 9 of these arrays, and makeLabelNum fills 0 to 7 for the
     * left digits and 10 for every right-hand digit; each slot keeps the last label built for it.
     */
    JPanel[] panelTexto = new JPanel[12]; //Fundo Letras
    JLabel[] labelTexto = new JLabel[12]; //Letras
    JPanel[] panelNum = new JPanel[12]; //Fundo Nºs
    JLabel[] labelNum = new JLabel[12]; //Nºs
   
	JButton btnStartButton = new JButton("RUN");
	JLabel lblVez = new JLabel("VEZ:");
    JPanel panelCorVez = new JPanel(); 
    /**
     * Click counter: 0 means no origin is chosen, the first click raises it to 1, and the second
     * click sets -1 and then raises it back to 0.
     */
    private int selorigem = 0; 
    private int selorigemX, selorigemY;
	private JTextField txtJogadas;
	private JTextField txtVez;
	/**
	 * True while RUN is active and the button reads STOP; the AI thread reads it on each pass of
	 * its loop.
	 */
	private volatile boolean stateGameButton = false;
	/**
	 * The AI thread that RUN started last; an older one stops, even when STOP and RUN come within
	 * its pause.
	 */
	private volatile Thread threadJogo;

    public static void main(String[] args)
    {
        // The window is built and shown on the Swing event thread.
        EventQueue.invokeLater(new Runnable() 
        {
            public void run() 
            {
                try 
                {
                    ChessWindow window = new ChessWindow();
                    window.frame.setVisible(true);
                } catch (Exception e) 
                {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * initializeGUI must run first, because updateChessBoard writes into the buttons and txtVez
     * that it creates.
     */
    public ChessWindow()
    {
        initializeGUI(); //Monta a janela e o tabuleiro.
        updateChessBoard(); //Atribui às casas dos botões a imagem de cada peça.
    }


    /**
     * Runs on the Swing thread; the aiGame thread hands its calls there.
     */
    private void updateChessBoard() 
    {
    	this.txtVez.setText( tabuleiro.isTurnoBrancas() ? "brancas" : "pretas" );
    	// Board rows are taken in the declaration order of Xadrez.Linha and map to button rows
    	// from the top, and the pieces of each row fill columns left to right.
    	for( int i=0; i<=Xadrez.Linha.values().length-1; i++ ) 
    	{
    		Peca[] linhaTabuleiro = tabuleiro.getPecas( Xadrez.Linha.values()[i] );
    		int j=0;
    		for( Peca peca : linhaTabuleiro )
    		{
    			if( peca != null )
    			{
    				chessBoardSquares[i][j].putClientProperty("pieceIndex", 0);
    				ImageIcon img = new ImageIcon( peca.getImagem() );
    		        chessBoardSquares[i][j].setIcon(img);
    			}
    			else
    			{
    				chessBoardSquares[i][j].setIcon(null);
    			}
    			// Every square is deselected on each redraw, which also clears the highlight of a
    			// pending origin; selorigem itself is not reset here.
    			chessBoardSquares[i][j].setSelected( false );
    			j++;
    		}
    	}
    }
    /**
     * Inicializa o conteudo da janela
     */
    private void initializeGUI()
    {
        // Definição da Janela
        frame = new JFrame("CHESS");
        frame.setBounds(100, 100, 740, 720);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        // With no layout manager, every component below is placed by its own setBounds.
        frame.getContentPane().setLayout(null);

        // "MENU" Principal
        JPanel panel_Menu = new JPanel();
        panel_Menu.setBackground(Color.BLUE);
        panel_Menu.setBounds(10, 11, 700, 44);
        frame.getContentPane().add(panel_Menu);
        panel_Menu.setLayout(null);
        
        btnStartButton.setBounds(10, 11, 89, 23);
        panel_Menu.add(btnStartButton);
        btnStartButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
                // The button text names what the next click does: STOP while the game runs, RUN
                // otherwise.
                stateGameButton=stateGameButton?false:true;
                String texto=stateGameButton?"STOP":"RUN";
        		btnStartButton.setText(texto);

				// Only switching on starts a thread; switching off just clears the flag, and the
				// running thread leaves its loop at its next check.
				if( stateGameButton )
					aiGame( tabuleiro );
			}
		});
        
        JButton btnResetButton = new JButton("RESET");
        btnResetButton.setBounds(109, 11, 89, 23);
        panel_Menu.add(btnResetButton);
        btnResetButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
                // Setting the flag to true makes doClick toggle it to false, so any running AI
                // thread stops and the button reads RUN before the board is replaced.
                stateGameButton=true;    //Força o stop. 
                btnStartButton.doClick();
                tabuleiro = new Xadrez( Xadrez.OpcaoPecas.BRANCA, "xadrez.alg.AlgoritmoMinimax", "xadrez.alg.AlgoritmoMinimax" );
                updateChessBoard();
			}
		});
        
        JButton btnNewButton_2 = new JButton("New button");
        btnNewButton_2.setBounds(209, 11, 89, 23);
        panel_Menu.add(btnNewButton_2);
        
        txtJogadas = new JTextField();
        txtJogadas.setHorizontalAlignment(SwingConstants.CENTER);
        txtJogadas.setText("Jogadas");
        txtJogadas.setBounds(375, 12, 57, 20);
        panel_Menu.add(txtJogadas);
        txtJogadas.setColumns(10);
        
        JLabel lblJogadas = new JLabel("JOGADAS:");
        lblJogadas.setForeground(Color.WHITE);
        lblJogadas.setBackground(Color.LIGHT_GRAY);
        lblJogadas.setBounds(308, 15, 57, 14);
        panel_Menu.add(lblJogadas);
        
        txtVez = new JTextField();
        txtVez.setHorizontalAlignment(SwingConstants.CENTER);
        txtVez.setText("--");
        txtVez.setColumns(10);
        txtVez.setBounds(474, 12, 65, 20);
        panel_Menu.add(txtVez);
        
        lblVez.setForeground(Color.WHITE);
        lblVez.setBackground(Color.LIGHT_GRAY);
        lblVez.setBounds(448, 15, 57, 14);
        panel_Menu.add(lblVez);
        
        panelCorVez.setBounds(569, 11, 47, 23);
        panel_Menu.add(panelCorVez);
        
        // JANELA DA PARTIDA (tabuleiro H10xV10)
        JPanel panel_Chess = new JPanel();
        panel_Chess.setBackground(Color.RED);
        panel_Chess.setBounds(10, 66, 700, 600);
        frame.getContentPane().add(panel_Chess);
        // Cells fill row by row in add order: 10 letter cells, then for each of the 8 rows a
        // digit, 8 squares and a digit, then 10 more letter cells, 100 in all.
        panel_Chess.setLayout(new GridLayout(10, 10, 2, 2)); //SETTINGS : linhas, colunas, espaçamento horizontal e vertical
        
        JMenuBar menuBar = new JMenuBar();
        frame.setJMenuBar(menuBar);
        
        JMenu mnFile = new JMenu("CENARIO");
        menuBar.add(mnFile);
        
        JMenuItem mntmLoad = new JMenuItem("Load");
        mnFile.add(mntmLoad);
        
        JMenuItem mntmSave = new JMenuItem("Save");
        mnFile.add(mntmSave);
        
        JMenu mnJogadas = new JMenu("JOGADAS");
        menuBar.add(mnJogadas);
        
        JMenu mnSaveJogadas = new JMenu("Save");
        mnJogadas.add(mnSaveJogadas);
        
        JMenuItem mntmTodas = new JMenuItem("Until Now");
        mnSaveJogadas.add(mntmTodas);
        
        JMenuItem mntmNext = new JMenuItem("Next");
        mnSaveJogadas.add(mntmNext);
        
        JMenuItem mntmLoadJogadas = new JMenuItem("Load");
        mnJogadas.add(mntmLoadJogadas);
        
        // The loads read the file first, so one that fails leaves the game as it was; then they
        // stop RUN and start anew as RESET does.
        comArquivo( mntmSave, true, arquivo -> new ObjectMapper().writeValue( arquivo, tabuleiro ) );
        comArquivo( mntmLoad, false, arquivo -> {
        	Xadrez carregado = new ObjectMapper().readValue( arquivo, Xadrez.class );
        	btnResetButton.doClick();
        	tabuleiro = carregado;
        	updateChessBoard();
        });
        // Files.write puts each move on its own line and truncates an existing file.
        comArquivo( mntmTodas, true, arquivo -> Files.write( arquivo.toPath(), tabuleiro.getJogadas() ) );
        comArquivo( mntmLoadJogadas, false, arquivo -> {
        	List<String> jogadas = Files.readAllLines( arquivo.toPath() );
        	btnResetButton.doClick();
        	// Each line goes unchanged to the one-argument jogar that a click also uses, and the
        	// view is redrawn once after all of them.
        	for( String jogada : jogadas )
        		tabuleiro.jogar( jogada );
        	updateChessBoard();
        });
        
        // Inicia o rotulo das colunas (A,B,C,D,...)
        for (int i = 0 ; i < 10 ; i++) 
        {
        	makeLabelTexto( i, panel_Chess );    
        }
        // BUTOES e rotulo numérico...
        for (int ii = 0; ii < chessBoardSquares.length; ii++) 
        {
            for (int jj = 0; jj < chessBoardSquares[ii].length; jj++) 
            {
            	// Cria rotulos numericos à esquerda
            	if (jj == 0)
            	     makeLabelNum( 7-ii, ii, panel_Chess);

                // TOGGLE BUTOES
				JToggleButton b = new JToggleButton();
                
                // firstIndex holds the column and secondIndex the row, which the click handler
                // reads back.
                b.putClientProperty("firstIndex", jj);
                b.putClientProperty("secondIndex", ii);
                b.putClientProperty("pieceIndex", -1);
                b.addActionListener(new ActionListener() 
                {
                    public void actionPerformed(ActionEvent e) 
                    {
                        //	1) Colhe os ID clicados e desseleciona o anterior : LastSelButtonX, LastSelButtonY;//
                    	Integer firstIndex = (Integer) b.getClientProperty("firstIndex");
                        Integer secondIndex = (Integer) b.getClientProperty("secondIndex");
                        // X is the column and Y the row, while the array is [row][column].
                        chessBoardSquares[LastSelButtonY][LastSelButtonX].setSelected(false);
                        
                        //	2) Atualiza os LastSelButtonX e Y, //
                        LastSelButtonX = firstIndex;
                        LastSelButtonY = secondIndex;
                        
                        //	3) Memoriza sitio de origem
                        if (selorigem < 1) 
                        {
                            selorigemX = firstIndex;
                            selorigemY = secondIndex;
                        }
                       
                        //	4) Com a origem memorizada, executa a jogada origem -> destino
                        if (selorigem > 0) 
                        {
                            // Setting -1 before the increment below leaves selorigem at 0, so the
                            // next click picks a new origin.
                            selorigem = -1;                  // Reset de memoria da posição
                            // Button indices go through getOrdemColuna and getOrdemLinha before
                            // getIdCasa, and the move string is the origin id followed directly by
                            // the destination id.
                            String idCasaOrigem = tabuleiro.getIdCasa( tabuleiro.getOrdemColuna(selorigemX), tabuleiro.getOrdemLinha(selorigemY));
                            String idCasaDestino = tabuleiro.getIdCasa( tabuleiro.getOrdemColuna( LastSelButtonX ), tabuleiro.getOrdemLinha( LastSelButtonY ));
                            tabuleiro.jogar(idCasaOrigem+idCasaDestino);
                            updateChessBoard();
                        }
                        selorigem++;
                    }                    
                });
                
				// Cor de fundo das quadriculas BRANCA/AMARELA
                if ((jj % 2 == 1 && ii % 2 == 1) || (jj % 2 == 0 && ii % 2 == 0)) 
                {
                    b.setBackground(Color.WHITE);
                } else 
                {
                    b.setBackground(new Color(247, 220, 111));
                }
                
                chessBoardSquares[ii][jj] = b;
                panel_Chess.add(chessBoardSquares[ii][jj]);
            }
            // Cria rotulos numericos à direita
            makeLabelNum( 7-ii, 10, panel_Chess);
        }
        
        // Inicia o rotulo das colunas (A,B,C,D,...)
        for (int i = 0 ; i < 10 ; i++) 
        {
        	makeLabelTexto( i, panel_Chess );   
        }
    }
    
    /**
     * Lets the menu lambdas throw the checked exceptions of Jackson and Files, which
     * ActionListener cannot declare.
     */
    private interface AcaoArquivo
    {
    	void executar( File arquivo ) throws Exception;
    }

    /**
     * The menu item asks for a file and runs the action on it; a cancelled dialog does nothing.
     */
    private void comArquivo( JMenuItem item, boolean salvar, AcaoArquivo acao )
    {
        item.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JFileChooser seletor = new JFileChooser();
				// A save item opens a save dialog and a load item an open dialog, both centred on
				// the frame.
				int resposta = salvar ? seletor.showSaveDialog( frame ) : seletor.showOpenDialog( frame );
				try 
				{
					if( resposta == JFileChooser.APPROVE_OPTION )
						acao.executar( seletor.getSelectedFile() );
				} catch (Exception ex) 
				{
					// Any failure in the action is only printed, and the menu handler then ends.
					ex.printStackTrace();
				}
			}
		});
    }
    
    private void makeLabelNum(int index_num, int index_array, JPanel panel_Chess) 
    {
        JPanel panel_Fundo = new JPanel();
        // Adding 49 turns 0 to 7 into the characters '1' to '8', so the top row, with ii 0, gets
        // index_num 7 and shows '8'.
        char c = (char) (index_num + 49);
        String texto = String.valueOf(c);
        
    	JLabel lblNewLabel = new JLabel(texto);
        lblNewLabel.setHorizontalAlignment(SwingConstants.CENTER);
        lblNewLabel.setVerticalAlignment(SwingConstants.CENTER);
        lblNewLabel.setBounds(5, 15, 46, 14);
        
        //SETTINGS DO TEXTO
        final Font f = new Font("SansSerif", Font.BOLD, 17);
        lblNewLabel.setFont(f);
        // Every right-hand digit is stored at index 10, so that slot ends up with the last one
        // built, the '1' of the bottom row.
        labelNum[index_array] = lblNewLabel;
        
        panelNum[index_array] = panel_Fundo;
        panelNum[index_array].add(lblNewLabel);
        panel_Chess.add(panelNum[index_array]); 
        // With no layout manager, the label keeps the bounds set above inside its grid cell.
        panel_Fundo.setLayout(null);
    }
    
    private void makeLabelTexto(int index_array, JPanel panel_Chess) 
    {
        //preparar atribuicao de letras do tabuleiro
        JPanel panel_Fundo = new JPanel();
        // Adding 64 turns 1 to 8 into 'A' to 'H'; indices 0 and 9 are the corner cells above and
        // below the digit columns and are left blank.
        char c = (char) (index_array + 64);
        String texto = String.valueOf(c);
        
        if(index_array==0 || index_array==9) texto="";
        
    	JLabel lblNewLabel = new JLabel(texto);
        lblNewLabel.setHorizontalAlignment(SwingConstants.CENTER);
        lblNewLabel.setVerticalAlignment(SwingConstants.CENTER);
        lblNewLabel.setBounds(0, 15, 46, 14);
        //SETTINGS DO TEXTO
        final Font f = new Font("SansSerif", Font.BOLD, 15);
        lblNewLabel.setFont(f);
        // Each index is built twice, once for the top row and once for the bottom one, so these
        // arrays keep the bottom row's labels.
        labelTexto[index_array] = lblNewLabel;
        
        panelTexto[index_array] = panel_Fundo;
        panelTexto[index_array].add(lblNewLabel);
        panel_Chess.add(panelTexto[index_array]);
        panel_Fundo.setLayout(null);
    }


	/**
	 * The parameter shadows the field, so the thread keeps playing the board it got at RUN even
	 * after RESET or a load replaces the field.
	 */
	private void aiGame(Xadrez tabuleiro) {
		// threadJogo is assigned before start, so any older thread sees that it is no longer
		// current and leaves its loop at its next check.
		threadJogo = new Thread() 
		{
			@Override
			public void run() 
			{
				// The three conditions are checked only between moves, so a stop takes effect
				// after the current search, move and one-second pause.
				while( threadJogo == this && stateGameButton && ! tabuleiro.ehFimDeJogo() ) 
				{
					// The search holds the board's lock, as a click's move does; the move and the
					// refresh run on the Swing thread.
					String movimento = tabuleiro.procurarMelhorMovimento( Xadrez.ModoJogo.SIMULADO );
					try {
						// invokeAndWait blocks until the Swing thread has applied the move, and
						// the redraw follows only after the one-second sleep.
						EventQueue.invokeAndWait( () -> tabuleiro.jogar( movimento, true ) );
						Thread.sleep(1000);
						EventQueue.invokeAndWait( () -> updateChessBoard() );
					} catch (InterruptedException | InvocationTargetException e) {
						// An interrupt or an exception thrown inside a Swing task is reported
						// here, and the loop then checks its conditions again.
						System.out.println("deu pau");
					}
				}
			}
		};
		threadJogo.start();
	}
}
